/*
 * Holds one repayment entry's day, loan name, period numbers and amount text as strings behind
 * plain accessors with no checks.
 */
package com.brivatix.model.refundcalendar;

import java.io.Serializable;

/**
 * One entry of a month's refunds in the refund calendar (RefundCalendarParent.interestList).
 */
public class RefundCalendarData implements Serializable {

	private String repayDay;
	private String loanName;
	/**
	 * currentPeriod and totalPeriod are separate strings, and nothing keeps the current period
	 * within the total; showing "3/12" means joining the two as text.
	 */
	private String currentPeriod;
	private String totalPeriod;
	/**
	 * Returned exactly as set; no formatting of the amount happens here.
	 */
	private String formatMoney;

	public String getRepayDay() {
		return repayDay;
	}

	public void setRepayDay(String repayDay) {
		this.repayDay = repayDay;
	}

	public String getLoanName() {
		return loanName;
	}

	public void setLoanName(String loanName) {
		this.loanName = loanName;
	}

	public String getCurrentPeriod() {
		return currentPeriod;
	}

	public void setCurrentPeriod(String currentPeriod) {
		this.currentPeriod = currentPeriod;
	}

	public String getTotalPeriod() {
		return totalPeriod;
	}

	public void setTotalPeriod(String totalPeriod) {
		this.totalPeriod = totalPeriod;
	}

	public String getFormatMoney() {
		return formatMoney;
	}

	public void setFormatMoney(String formatMoney) {
		this.formatMoney = formatMoney;
	}

}
