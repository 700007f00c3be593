/*
 * Holds one loan on offer as nineteen text fields with no logic. It does not extend BaseResp, so
 * it is not a reply and has no status fields. totalAmount, remainingAmount, availableAmt,
 * userDayQuota, earnings and leftTime stay as text, so any arithmetic on them needs a parse first,
 * and that parse throws on null or empty text.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * A loan (product) on offer.
 */
public class LoanInfoData implements Serializable {

	private String repayMethod;
	/**
	 * Paired with remainingAmount as two independent Strings. Nothing here keeps the remainder at
	 * or below the total, so code that computes a share from them, for example 10000 and 2500
	 * giving 7500 / 10000 = 0.75, should parse both and check for a zero total before dividing.
	 */
	private String totalAmount;
	private String earnings;
	private String deadline;
	private String remainingAmount;
	private String timeUnit;
	private String hint;
	private String availableAmt;
	private String leftTime;
	private String userDayQuota;
	/**
	 * loanId ends in a lower-case d here, while the investment record types use loanID, so
	 * getLoanId and getLoanID are different methods and are not interchangeable.
	 */
	private String loanId;
	private String loanType;
	/**
	 * tagOne and tagTwo, and label1 and label2, are independent fields. None of them is derived
	 * from another, so each must be set on its own.
	 */
	private String tagTwo;
	private String tagOne;
	/**
	 * isDayLoan is text, as it is in InvestLoanInfo, so any test on it compares Strings.
	 */
	private String isDayLoan;
	/**
	 * loanStatus is a plain String with no fixed set of values, so any branching on it compares
	 * text.
	 */
	private String loanStatus;
	private String title;
	private String label1;
	private String label2;

	public String getRepayMethod() {
		return repayMethod;
	}

	public void setRepayMethod(String repayMethod) {
		this.repayMethod = repayMethod;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getEarnings() {
		return earnings;
	}

	public void setEarnings(String earnings) {
		this.earnings = earnings;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getRemainingAmount() {
		return remainingAmount;
	}

	public void setRemainingAmount(String remainingAmount) {
		this.remainingAmount = remainingAmount;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getAvailableAmt() {
		return availableAmt;
	}

	public void setAvailableAmt(String availableAmt) {
		this.availableAmt = availableAmt;
	}

	public String getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}

	public String getUserDayQuota() {
		return userDayQuota;
	}

	public void setUserDayQuota(String userDayQuota) {
		this.userDayQuota = userDayQuota;
	}

	public String getLoanId() {
		return loanId;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public String getLoanType() {
		return loanType;
	}

	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}

	public String getTagTwo() {
		return tagTwo;
	}

	public void setTagTwo(String tagTwo) {
		this.tagTwo = tagTwo;
	}

	public String getTagOne() {
		return tagOne;
	}

	public void setTagOne(String tagOne) {
		this.tagOne = tagOne;
	}

	public String getIsDayLoan() {
		return isDayLoan;
	}

	public void setIsDayLoan(String isDayLoan) {
		this.isDayLoan = isDayLoan;
	}

	public String getLoanStatus() {
		return loanStatus;
	}

	public void setLoanStatus(String loanStatus) {
		this.loanStatus = loanStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel1() {
		return label1;
	}

	public void setLabel1(String label1) {
		this.label1 = label1;
	}

	public String getLabel2() {
		return label2;
	}

	public void setLabel2(String label2) {
		this.label2 = label2;
	}

}
