/*
 * Gathers a user's asset figures and latest repayment as strings, with no parent type and no
 * toString of its own, so printing it gives Object's default class name and hash text. As a
 * Serializable class, every field declared here is part of its serialized form.
 * availableFormatAmount is a separate string; nothing here ties it to availableAmount, so each
 * must be set on its own.
 */
package com.brivatix.model;

import java.io.Serializable;

public class AssetsInfos implements Serializable {

	private String realNameAuthentication;// 绑定银行卡姓名

	/**
	 * The timestamp stays a string; a reader must parse it and know its unit, since nothing here
	 * converts it.
	 */
	private String repayTime;// 最近还款时间(时间戳)

	private String repayMoney;// 最近 还款金额

	private String investAmount;// 投资中金额

	private String availableAmount;// 可用余额

	private String totalInterest;// 累积收益

	private String lastInterests;// 昨日收益

	private String bankCardNum;// 银行卡数量

	/**
	 * Set only through its setter; nothing here adds up the other amounts to produce it or checks
	 * it against them.
	 */
	private String totalAssets;

	public String getRealNameAuthentication() {
		return realNameAuthentication;
	}

	public void setRealNameAuthentication(String realNameAuthentication) {
		this.realNameAuthentication = realNameAuthentication;
	}

	public String getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(String totalAssets) {
		this.totalAssets = totalAssets;
	}

	public String getAvailableAmount() {
		return availableAmount;
	}

	public void setAvailableAmount(String availableAmount) {
		this.availableAmount = availableAmount;
	}

	public String getLastInterests() {
		return lastInterests;
	}

	public void setLastInterests(String lastInterests) {
		this.lastInterests = lastInterests;
	}

	public String getTotalInterest() {
		return totalInterest;
	}

	public void setTotalInterest(String totalInterest) {
		this.totalInterest = totalInterest;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getRepayTime() {
		return repayTime;
	}

	public void setRepayTime(String repayTime) {
		this.repayTime = repayTime;
	}

	public String getRepayMoney() {
		return repayMoney;
	}

	public void setRepayMoney(String repayMoney) {
		this.repayMoney = repayMoney;
	}

	public String getBankCardNum() {
		return bankCardNum;
	}

	public void setBankCardNum(String bankCardNum) {
		this.bankCardNum = bankCardNum;
	}


	/**
	 * Declared after the other accessors but behaves like any other field: null until set,
	 * returned unchanged.
	 */
	private String availableFormatAmount;

	public String getAvailableFormatAmount() {
		return availableFormatAmount;
	}

	public void setAvailableFormatAmount(String availableFormatAmount) {
		this.availableFormatAmount = availableFormatAmount;
	}


}
