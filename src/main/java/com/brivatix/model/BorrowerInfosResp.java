/*
 * Carries one loan's listing details and its borrower's personal details, every value a string.
 * Unlike most response types here it doesn't extend BaseResp and has no toString, so it holds only
 * what is declared here and prints with Object's default text. Numbers such as age, duration and
 * invested amount stay strings, so any sorting or arithmetic needs parsing first, e.g. "9" sorts
 * after "10" as text.
 */
package com.brivatix.model;

public class BorrowerInfosResp {
	/**
	 * Identifies the loan the other fields describe; nothing here checks that it is set before the
	 * object is used.
	 */
	private String loanId;

	/**
	 * Unlabelled free text, stored and returned unchanged.
	 */
	private String info;

	private String loanTitle;// 标题

	private String bidCondition;// 标准期数

	private String loanDuration;// 借到期限

	private String withdrawalWay;// 提现方式

	private String repayWay;// 还款方式

	private String fellInfo;// 满标用途

	private String loannerName;// 人员姓名

	/**
	 * Age is text, so a threshold test such as under or over a given age needs parsing first.
	 */
	private String loannerAge;// 人员年龄

	private String loannerchild;// 人员子女

	private String loannerEducation;// 人员学历

	private String loannerGender;// 人员性别

	private String loannerMarriage;// 人员婚否

	/**
	 * Set directly by callers; nothing here computes it from any list of bids.
	 */
	private String investAmount;// 已投金额

	public String getLoanId() {
		return loanId;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getLoanTitle() {
		return loanTitle;
	}

	public void setLoanTitle(String loanTitle) {
		this.loanTitle = loanTitle;
	}

	public String getBidCondition() {
		return bidCondition;
	}

	public void setBidCondition(String bidCondition) {
		this.bidCondition = bidCondition;
	}

	public String getLoanDuration() {
		return loanDuration;
	}

	public void setLoanDuration(String loanDuration) {
		this.loanDuration = loanDuration;
	}

	public String getWithdrawalWay() {
		return withdrawalWay;
	}

	public void setWithdrawalWay(String withdrawalWay) {
		this.withdrawalWay = withdrawalWay;
	}

	public String getRepayWay() {
		return repayWay;
	}

	public void setRepayWay(String repayWay) {
		this.repayWay = repayWay;
	}

	public String getFellInfo() {
		return fellInfo;
	}

	public void setFellInfo(String fellInfo) {
		this.fellInfo = fellInfo;
	}

	public String getLoannerName() {
		return loannerName;
	}

	public void setLoannerName(String loannerName) {
		this.loannerName = loannerName;
	}

	public String getLoannerAge() {
		return loannerAge;
	}

	public void setLoannerAge(String loannerAge) {
		this.loannerAge = loannerAge;
	}

	public String getLoannerchild() {
		return loannerchild;
	}

	public void setLoannerchild(String loannerchild) {
		this.loannerchild = loannerchild;
	}

	public String getLoannerEducation() {
		return loannerEducation;
	}

	public void setLoannerEducation(String loannerEducation) {
		this.loannerEducation = loannerEducation;
	}

	public String getLoannerGender() {
		return loannerGender;
	}

	public void setLoannerGender(String loannerGender) {
		this.loannerGender = loannerGender;
	}

	public String getLoannerMarriage() {
		return loannerMarriage;
	}

	public void setLoannerMarriage(String loannerMarriage) {
		this.loannerMarriage = loannerMarriage;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

}
