/*
 * Describes one loan under repayment, with every field stored as a string, including both period
 * counts and the repay date. Because the periods are text, nothing here checks that the current
 * period stays within the total; a caller comparing them must parse first, e.g. "3" against "12",
 * since as text "3" sorts after "12".
 */
package com.brivatix.model;

import java.io.Serializable;

public class AssetRepayLoanDetail implements Serializable {
	private String type;// 类型
	
	private String loanID;// 借款ID
	
	private String loanName;// 借款标题
	
	private String loanMaxAmount;// 借款总金额（元）
	
	private String yearRate;// 年利率
	
	private String totalPeriod;// 借款总期数
	
	private String currentPeriod;// 已还期数
	
	/**
	 * Kept as text rather than a Date, so its format is whatever the setter received and no date
	 * logic or validation applies here.
	 */
	private String currentRepayDate;// 本期还款日期

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLoanID() {
		return loanID;
	}

	public void setLoanID(String loanID) {
		this.loanID = loanID;
	}

	public String getLoanName() {
		return loanName;
	}

	public void setLoanName(String loanName) {
		this.loanName = loanName;
	}

	public String getLoanMaxAmount() {
		return loanMaxAmount;
	}

	public void setLoanMaxAmount(String loanMaxAmount) {
		this.loanMaxAmount = loanMaxAmount;
	}

	public String getYearRate() {
		return yearRate;
	}

	public void setYearRate(String yearRate) {
		this.yearRate = yearRate;
	}

	public String getTotalPeriod() {
		return totalPeriod;
	}

	public void setTotalPeriod(String totalPeriod) {
		this.totalPeriod = totalPeriod;
	}

	public String getCurrentPeriod() {
		return currentPeriod;
	}

	public void setCurrentPeriod(String currentPeriod) {
		this.currentPeriod = currentPeriod;
	}

	public String getCurrentRepayDate() {
		return currentRepayDate;
	}

	public void setCurrentRepayDate(String currentRepayDate) {
		this.currentRepayDate = currentRepayDate;
	}

	@Override
	public String toString() {
		// Prints all eight fields in declaration order, each null field shown as the word null.
		return "AssetRepayLoanDetail [type=" + type + ", loanID=" + loanID
				+ ", loanName=" + loanName + ", loanMaxAmount=" + loanMaxAmount
				+ ", yearRate=" + yearRate + ", totalPeriod=" + totalPeriod
				+ ", currentPeriod=" + currentPeriod + ", currentRepayDate="
				+ currentRepayDate + "]";
	}

}
