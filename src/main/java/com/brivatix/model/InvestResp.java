/*
 * Carries the reply to an investment. On top of BaseResp's status fields it holds nine text fields
 * with no logic: the loan, the amounts, what was earned, a page address and a message. Numbers
 * such as growthNum, coinNum and redAmount stay as text, so they are shown as set, and any
 * arithmetic needs a parse first.
 */
package com.brivatix.model;

/**
 * Reply to an investment: what was invested and what it earned the user.
 */
public class InvestResp extends BaseResp {

	private String growthNum;
	private String coinNum;
	private String loanTitle;
	private String redAmount;
	private String investAmount;
	private String loanDuration;
	private String income;
	/**
	 * url is a plain String with no check, so it is null unless it has been set.
	 */
	private String url;
	/**
	 * message is a separate field from BaseResp's errorMsg, so the two can differ and neither one
	 * fills the other.
	 */
	private String message;

	public String getGrowthNum() {
		return growthNum;
	}

	public void setGrowthNum(String growthNum) {
		this.growthNum = growthNum;
	}

	public String getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}

	public String getLoanTitle() {
		return loanTitle;
	}

	public void setLoanTitle(String loanTitle) {
		this.loanTitle = loanTitle;
	}

	public String getRedAmount() {
		return redAmount;
	}

	public void setRedAmount(String redAmount) {
		this.redAmount = redAmount;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getLoanDuration() {
		return loanDuration;
	}

	public void setLoanDuration(String loanDuration) {
		this.loanDuration = loanDuration;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
