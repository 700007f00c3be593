/*
 * Describes one holding in an investment list: the investment's id, amount and dates, repayment
 * progress and income figures, the product's id, name, rate and term, plus status, list type and a
 * due reminder flag. Every field is a string and nothing is parsed or checked here, so whatever
 * fills the object decides the formats of progress, dates and flags. It extends nothing, and
 * MyInvestLoanInfoListResp holds a list of these objects.
 */
package com.brivatix.model;

public class MyLoanInfoEntity {
	
	/**
	 * 投资ID
	 */
	private String investId;
	/***
	 * 投资金额
	 */
	private String investAmount;
	/**
	 * 投资时间
	 */
	private String investTime;
	/**
	 * 到期时间
	 */
	private String lastRepayTime;
	/**
	 * 结清时间
	 */
	private String closeOffTime;
	/**
	 * 已回款金额/全部回款金额
	 */
	private String progress;
	/**
	 * 预期的收益
	 */
	private String preIncome;
	/**
	 * 已获取收益
	 */
	private String incomed;

	/**
	 * 项目id
	 */
	private String loanID;
	/**
	 * 项目名称
	 */
	private String loanName;
	/**
	 * 预期年化收益率
	 */
	private String interestRate;
	/**
	 * 总期数/期限单位
	 */
	private String totalPeriod;
	/**
	 * 时间单位
	 */
	private String timeUnit;
	/**
	 * 是不是天标
	 */
	private String isDayLoan;
	/**
	 * 状态 Invest investStatus
	 */
	private String status;

	/**
	 * 在哪个活动列表中（我的投资、我的定位产品、专属、活期）
	 */
	private String type;
	/**
	 * 持仓是否有到期提醒
	 */
	private String dueRemind;

	/**
	 * dueRemind is also a text flag and stays null until it is set.
	 */
	public String getDueRemind() {
		return dueRemind;
	}

	public void setDueRemind(String dueRemind) {
		this.dueRemind = dueRemind;
	}

	public String getInvestId() {
		return investId;
	}

	public void setInvestId(String investId) {
		this.investId = investId;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getLastRepayTime() {
		return lastRepayTime;
	}

	public void setLastRepayTime(String lastRepayTime) {
		this.lastRepayTime = lastRepayTime;
	}

	public String getCloseOffTime() {
		return closeOffTime;
	}

	public void setCloseOffTime(String closeOffTime) {
		this.closeOffTime = closeOffTime;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getPreIncome() {
		return preIncome;
	}

	public void setPreIncome(String preIncome) {
		this.preIncome = preIncome;
	}

	public String getIncomed() {
		return incomed;
	}

	public void setIncomed(String incomed) {
		this.incomed = incomed;
	}

	/**
	 * The id accessor is getLoanID with a capital ID, so bean-style tools name the property
	 * loanID, unlike loanId in MyInvestDetailResp.
	 */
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

	public String getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	/**
	 * totalPeriod goes with timeUnit; read both to know what the count measures.
	 */
	public String getTotalPeriod() {
		return totalPeriod;
	}

	public void setTotalPeriod(String totalPeriod) {
		this.totalPeriod = totalPeriod;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	/**
	 * isDayLoan is a String, not a boolean, so its getter is getIsDayLoan and the value must be
	 * compared as text.
	 */
	public String getIsDayLoan() {
		return isDayLoan;
	}

	public void setIsDayLoan(String isDayLoan) {
		this.isDayLoan = isDayLoan;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
