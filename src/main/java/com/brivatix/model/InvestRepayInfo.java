/*
 * Holds one investment that is being paid back, as eight text fields with no logic. The amounts,
 * the invest time and the periods are Strings, so they are shown as set, and any sum or comparison
 * needs a parse first, which throws on null or empty text.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * One loan the user has invested in that is being paid back.
 */
public class InvestRepayInfo implements Serializable {

	private String loanID;
	private String type;
	private String loanName;
	private String investAmount;
	private String investTime;
	private String returnAmount;
	/**
	 * currentPeriod and totalPeriod are separate Strings. A progress figure such as 3 of 12 comes
	 * from parsing both, and a null in either one makes that parse fail.
	 */
	private String currentPeriod;
	private String totalPeriod;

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

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(String returnAmount) {
		this.returnAmount = returnAmount;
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

}
