/*
 * Carries the bound-card reply: the card fields and status, plus the success flag and error fields
 * inherited from BaseResp. All of them are text with no checks, so they reach the screen exactly
 * as they were set.
 */
package com.brivatix.model;

/**
 * Reply describing the user's bound bank card.
 */
public class BankShowResp extends BaseResp {

	private String cardNo;
	private String bankName;
	private String cardCode;
	private String status;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
