/*
 * Holds one card as three text fields and has no logic of its own. Any field that is never set
 * stays null, so code that shows cardNo or bankName has to allow for that.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * One bound bank card in a BankCardResp.
 */
public class BankCardDetail implements Serializable {

	private String cardNo;
	private String bankName;
	private String cardCode;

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

}
