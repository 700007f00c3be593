/*
 * Holds one investment that is still being raised, as ten text fields with no logic. progress,
 * interestRate, investAmount and totalPeriod are Strings, so any arithmetic on them, or a numeric
 * value for a progress bar, needs a parse first, and that parse throws on null or empty text.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * One loan the user has invested in that is still being raised.
 */
public class InvestLoanInfo implements Serializable {

	/**
	 * Spelled loanID here, while LoanInfoData uses loanId, so code that moves an id between the
	 * two types calls getLoanID here and getLoanId there.
	 */
	private String loanID;
	private String type;
	/**
	 * isDayLoan is text, not a boolean, so any test on it compares Strings.
	 */
	private String isDayLoan;
	private String loanName;
	private String progress;
	private String investTime;
	private String interestRate;
	private String investAmount;
	private String totalPeriod;
	private String timeUnit;

	public String getLoanID() {
		return loanID;
	}

	public void setLoanID(String loanID) {
		this.loanID = loanID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsDayLoan() {
		return isDayLoan;
	}

	public void setIsDayLoan(String isDayLoan) {
		this.isDayLoan = isDayLoan;
	}

	public String getLoanName() {
		return loanName;
	}

	public void setLoanName(String loanName) {
		this.loanName = loanName;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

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

}
