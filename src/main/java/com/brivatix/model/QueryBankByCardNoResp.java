package com.brivatix.model;

/**
 * Reply naming the bank a card number belongs to.
 */
public class QueryBankByCardNoResp extends BaseResp {

	private String bankName;
	private String bankCode;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

}
