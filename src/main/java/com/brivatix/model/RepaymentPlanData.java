/*
 * Describes one row of a repayment schedule, held in RepaymentPlanListResp: period, total,
 * principal, interest, the amount due this month and the planned date, each as a string. No
 * arithmetic links these fields here, so whether the total equals principal plus interest depends
 * on the data received.
 */
package com.brivatix.model;

public class RepaymentPlanData {
	/**
	 * 期号
	 */
	private String loanDuration;
	/**
	 * 总金额
	 */
	private String totalOrigin;
	/**
	 * 本金
	 */
	private String principalOrigin;
	/**
	 * 利息
	 */
	private String interestOrigin;
	/**
	 * 当前月还款金额
	 */
	private String remainRepaymentAmt;
	/**
	 * 计划回款日期
	 */
	private String planRepayDate;
	public String getLoanDuration() {
		return loanDuration;
	}
	public void setLoanDuration(String loanDuration) {
		this.loanDuration = loanDuration;
	}
	public String getTotalOrigin() {
		return totalOrigin;
	}
	public void setTotalOrigin(String totalOrigin) {
		this.totalOrigin = totalOrigin;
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
	/**
	 * remainRepaymentAmt is stored as given; nothing in this class derives it from the other
	 * amounts.
	 */
	public String getRemainRepaymentAmt() {
		return remainRepaymentAmt;
	}
	public void setRemainRepaymentAmt(String remainRepaymentAmt) {
		this.remainRepaymentAmt = remainRepaymentAmt;
	}
	public String getPlanRepayDate() {
		return planRepayDate;
	}
	public void setPlanRepayDate(String planRepayDate) {
		this.planRepayDate = planRepayDate;
	}
	/**
	 * Prints all six fields in declaration order.
	 */
	@Override
	public String toString() {
		return "RepaymentPlanResp [loanDuration=" + loanDuration
				+ ", totalOrigin=" + totalOrigin + ", principalOrigin="
				+ principalOrigin + ", interestOrigin=" + interestOrigin
				+ ", remainRepaymentAmt=" + remainRepaymentAmt
				+ ", planRepayDate=" + planRepayDate + "]";
	}
	
	
}
