/*
 * Reports the remaining draw count together with three URL strings on top of BaseResp; each field
 * is a plain string that is set and read through its own accessor.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

public class LeftDrawNumResp extends BaseResp {

	private static final long serialVersionUID = -2772336501819340001L;

	/**
	 * The count is a String, so as far as this class is concerned it may be null or non-numeric.
	 */
	private String leftDrawNum;

	private String drawRuleUrl;
	private String prizeBgImgUrl;
	private String appfusionUrl;

	public String getDrawRuleUrl() {
		return drawRuleUrl;
	}

	public void setDrawRuleUrl(String drawRuleUrl) {
		this.drawRuleUrl = drawRuleUrl;
	}

	public String getPrizeBgImgUrl() {
		return prizeBgImgUrl;
	}

	public String getAppfusionUrl() {
		return appfusionUrl;
	}

	public void setAppfusionUrl(String appfusionUrl) {
		this.appfusionUrl = appfusionUrl;
	}

	public void setPrizeBgImgUrl(String prizeBgImgUrl) {
		this.prizeBgImgUrl = prizeBgImgUrl;
	}

	public String getLeftDrawNum() {
		return leftDrawNum;
	}

	public void setLeftDrawNum(String leftDrawNum) {
		this.leftDrawNum = leftDrawNum;
	}

	/**
	 * Only leftDrawNum is printed; the three URL fields are left out of this text.
	 */
	@Override
	public String toString() {
		return "LeftDrawNumResp [leftDrawNum=" + leftDrawNum + "]";
	}

}
