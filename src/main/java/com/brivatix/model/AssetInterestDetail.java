/*
 * Pairs one interest subject with its amount, both strings; it can be built empty and filled by
 * setters, or filled in one step by the two-argument constructor.
 */
package com.brivatix.model;

import java.io.Serializable;

public class AssetInterestDetail implements Serializable {

	public AssetInterestDetail() {

	}
	/**
	 * Stores the subject first and the amount second; swapping the arguments still compiles but
	 * puts each value in the wrong field.
	 */
	public AssetInterestDetail(String interestSubject,String amount) {
		this.interestSubject = interestSubject;
		this.amount = amount;
	}

	private String interestSubject; // 收益科目

	private String amount;// 收益金额（元）

	public String getInterestSubject() {
		return interestSubject;
	}

	public void setInterestSubject(String interestSubject) {
		this.interestSubject = interestSubject;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "AssetInterestDetail [interestSubject=" + interestSubject
				+ ", amount=" + amount + "]";
	}

}
