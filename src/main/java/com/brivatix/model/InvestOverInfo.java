/*
 * Holds one investment that has been paid back, as six text fields with no logic. repayDate,
 * investAmount and totalInterest are kept as text, so they can be shown as they are, but adding up
 * interest or sorting by date needs a parse first.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * One loan the user has invested in that is paid back.
 */
public class InvestOverInfo implements Serializable {

	/**
	 * Uses the same loanID spelling as InvestLoanInfo and InvestRepayInfo, and it differs from
	 * LoanInfoData's loanId.
	 */
	private String loanID;
	private String type;
	private String repayDate;
	private String loanName;
	private String investAmount;
	private String totalInterest;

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

	public String getRepayDate() {
		return repayDate;
	}

	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}

	public String getLoanName() {
		return loanName;
	}

	public void setLoanName(String loanName) {
		this.loanName = loanName;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getTotalInterest() {
		return totalInterest;
	}

	public void setTotalInterest(String totalInterest) {
		this.totalInterest = totalInterest;
	}

}
