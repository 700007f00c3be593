/*
 * Describes one investment in detail: the product's identity and terms, two rate figures, the
 * release, purchase and last repayment times, the shares bought, the amount invested and a list of
 * RepayPlanResp plans. Unlike most response types here, it does not extend BaseResp. Every value
 * is a string, so the caller must parse amounts and rates before doing any arithmetic.
 */
package com.brivatix.model;

import java.util.List;

public class MyInvestDetailResp {
	/**
	 * 产品ID
	 */
	private String loanId;
	/**
	 * 产品名称
	 */
	private String loanTitle;
	/**
	 * 项目期限
	 */
	private String loanDuration;
	/**
	 * 项目单位
	 */
	private String unit;
	
	/**
	 * 项目规模
	 */
	private String loanAmount;
	/**
	 * 预期年化收益率（含体验金）
	 */
	private String preIncome;
	/**
	 * 成立时间
	 */
	private String releaseTime;
	/**
	 * 还款方式信息
	 */
	private String repayWay;
	/**
	 * 投买时间
	 */
	private String investTime;
	/**
	 * 购买成功份数
	 */
	private String buySuccess;
	/**
	 * 投资金额
	 */
	private String investAmount;

	/**
	 * 预计完成时间
	 */
	private String lastRepayTime;
	
	/**
	 * 年化利率
	 */
	private String interestRate;

	/**
	 * 项目的还款计划列表
	 */
	private List<RepayPlanResp> repayPlans;
	
	public String getLoanId() {
		return loanId;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public String getLoanTitle() {
		return loanTitle;
	}

	public void setLoanTitle(String loanTitle) {
		this.loanTitle = loanTitle;
	}

	/**
	 * loanDuration is a bare number string; unit gives its time unit, so display or compare the
	 * two together.
	 */
	public String getLoanDuration() {
		return loanDuration;
	}

	public void setLoanDuration(String loanDuration) {
		this.loanDuration = loanDuration;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getLoanAmount() {
		return loanAmount;
	}

	public void setLoanAmount(String loanAmount) {
		this.loanAmount = loanAmount;
	}

	/**
	 * There are two rate fields; choose between preIncome and interestRate depending on whether
	 * experience funds should count.
	 */
	public String getPreIncome() {
		return preIncome;
	}

	public void setPreIncome(String preIncome) {
		this.preIncome = preIncome;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getRepayWay() {
		return repayWay;
	}

	public void setRepayWay(String repayWay) {
		this.repayWay = repayWay;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getBuySuccess() {
		return buySuccess;
	}

	public void setBuySuccess(String buySuccess) {
		this.buySuccess = buySuccess;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getLastRepayTime() {
		return lastRepayTime;
	}

	public void setLastRepayTime(String lastRepayTime) {
		this.lastRepayTime = lastRepayTime;
	}

	public String getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	/**
	 * Returns the list itself rather than a copy, so changes made through it reach this object.
	 */
	public List<RepayPlanResp> getRepayPlans() {
		return repayPlans;
	}

	/**
	 * Passing null leaves the plan list null, and getRepayPlans then returns null.
	 */
	public void setRepayPlans(List<RepayPlanResp> repayPlans) {
		this.repayPlans = repayPlans;
	}
}
