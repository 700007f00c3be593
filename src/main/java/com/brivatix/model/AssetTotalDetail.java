/*
 * Pairs one asset subject with its amount as strings; it can be built empty for setters or filled
 * in one step by the two-argument constructor.
 */
package com.brivatix.model;

import java.io.Serializable;

public class AssetTotalDetail implements Serializable {
	public AssetTotalDetail() {

	}

	/**
	 * Takes the subject first and the amount second; reversing them compiles but stores each in
	 * the other field.
	 */
	public AssetTotalDetail(String assetSubject,String amount) {
		this.assetSubject = assetSubject;
		this.amount = amount;
	}

	private String assetSubject; // 资产科目

	private String amount;// 资产金额（元）

	public String getAssetSubject() {
		return assetSubject;
	}

	public void setAssetSubject(String assetSubject) {
		this.assetSubject = assetSubject;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "AssetTotalDetail [assetSubject=" + assetSubject + ", amount="
				+ amount + "]";
	}

}
