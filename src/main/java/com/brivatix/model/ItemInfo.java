/*
 * Describes one row of the asset screen: each side pairs an int image value with a text value, and
 * the row also carries an AssetHomeResp and a hide flag. Unlike the response classes here, it
 * extends nothing.
 */
package com.brivatix.model;

/**
 * 资产竖直行数据
 * 
 */
public class ItemInfo {
	/** 行头像 */
	private int leftImg;
	/** 行标题 */
	private String leftValueString;
	/**
	 * 行图标
	 */
	private int rightImg;
	/**
	 * 行数据
	 */
	private String rightValueString;

	private AssetHomeResp assetHomeResp;

	/**
	 * The accessors are isHide and setHide, so bean-style tools see a property named hide, not
	 * isHide.
	 */
	private boolean isHide;

	public int getLeftImg() {
		return leftImg;
	}

	public void setLeftImg(int leftImg) {
		this.leftImg = leftImg;
	}

	public String getLeftValueString() {
		return leftValueString;
	}

	public void setLeftValueString(String leftValueString) {
		this.leftValueString = leftValueString;
	}

	public int getRightImg() {
		return rightImg;
	}

	public void setRightImg(int rightImg) {
		this.rightImg = rightImg;
	}

	public String getRightValueString() {
		return rightValueString;
	}

	public void setRightValueString(String rightValueString) {
		this.rightValueString = rightValueString;
	}

	public AssetHomeResp getAssetHomeResp() {
		return assetHomeResp;
	}

	public void setAssetHomeResp(AssetHomeResp assetHomeResp) {
		this.assetHomeResp = assetHomeResp;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

}
