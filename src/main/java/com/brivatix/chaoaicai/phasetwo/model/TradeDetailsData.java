/*
 * A serializable bean of four strings: sign, amount, subject name and flow date.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import java.io.Serializable;

/**
 * One trade.
 */
public class TradeDetailsData implements Serializable {

	/**
	 * Kept apart from amount, like the sign and coinNum of CoinMessage.
	 */
	private String sign;
	private String amount;
	private String subjectName;
	private String flowDate;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getFlowDate() {
		return flowDate;
	}

	public void setFlowDate(String flowDate) {
		this.flowDate = flowDate;
	}

}
