/*
 * Describes one period of a repayment plan, as held in MyInvestDetailResp's repayPlans list: the
 * period, original principal and interest, planned date and status, all as strings. The class has
 * no toString, so printing a plan list shows default object identities instead of values.
 */
package com.brivatix.model;

public class RepayPlanResp {
	/**
	 * 项目期数
	 */
	private String periods;
	/**
	 * 本金原值
	 */
	private String principalOrigin;
	/**
	 * 利息原值
	 */
	private String interestOrigin;
	/**
	 * 计划还款日期
	 */
	private String planRepayDate;
	/**
	 * 还款状态
	 */
	private String repayStatus;

	public String getPeriods() {
		return periods;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public String getPrincipalOrigin() {
		return principalOrigin;
	}

	public void setPrincipalOrigin(String principalOrigin) {
		this.principalOrigin = principalOrigin;
	}

	public String getInterestOrigin() {
		return interestOrigin;
	}

	public void setInterestOrigin(String interestOrigin) {
		this.interestOrigin = interestOrigin;
	}

	public String getPlanRepayDate() {
		return planRepayDate;
	}

	public void setPlanRepayDate(String planRepayDate) {
		this.planRepayDate = planRepayDate;
	}

	public String getRepayStatus() {
		return repayStatus;
	}

	public void setRepayStatus(String repayStatus) {
		this.repayStatus = repayStatus;
	}
}
