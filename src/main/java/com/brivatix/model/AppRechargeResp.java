/*
 * Holds the reply for the recharge and withdrawal page. The success flag and error fields come
 * from BaseResp, so a caller checks those before reading the card fields. Every value, the amount
 * and the limits included, is a String with no conversion, so a screen shows it as set and must
 * parse it itself before doing any sums with it.
 */
package com.brivatix.model;

/**
 * Recharge / withdrawal page data: the bound bank card, its owner and the card's limits.
 */
public class AppRechargeResp extends BaseResp {

	private String amount;
	private String realName;
	private String cardNo;
	private String bankName;
	private String idCardNo;
	/**
	 * singleAmt and dayAmt are text, so comparing an entered amount with them needs a numeric
	 * parse first, and parsing null or empty text throws.
	 */
	private String singleAmt;
	private String dayAmt;
	private String cardType;
	private String bankCode;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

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

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getSingleAmt() {
		return singleAmt;
	}

	public void setSingleAmt(String singleAmt) {
		this.singleAmt = singleAmt;
	}

	public String getDayAmt() {
		return dayAmt;
	}

	public void setDayAmt(String dayAmt) {
		this.dayAmt = dayAmt;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

}
