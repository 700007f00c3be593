/*
 * Carries an available balance, a service fee, a limit, a string flag and a list of BankCardDetail
 * entries, each stored exactly as its setter received it.
 */
package com.brivatix.model;

import java.util.List;

public class BankCardResp extends BaseResp {
	
	private String avaliableAmount;
	
	private String serviceFee;
	
	private String withdrawlimit;
	
	/**
	 * A string rather than a boolean, so callers must compare text values to read the flag.
	 */
	private String isSetWithdrawals;
	
	public String getIsSetWithdrawals() {
		return isSetWithdrawals;
	}

	public void setIsSetWithdrawals(String isSetWithdrawals) {
		this.isSetWithdrawals = isSetWithdrawals;
	}

	/**
	 * Stored by reference; a null list stays null and is printed as bankCardList=null.
	 */
	private List<BankCardDetail> bankCardList;

	public String getAvaliableAmount() {
		return avaliableAmount;
	}

	public void setAvaliableAmount(String avaliableAmount) {
		this.avaliableAmount = avaliableAmount;
	}

	public String getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

	public String getWithdrawlimit() {
		return withdrawlimit;
	}

	public void setWithdrawlimit(String withdrawlimit) {
		this.withdrawlimit = withdrawlimit;
	}

	public List<BankCardDetail> getBankCardList() {
		return bankCardList;
	}

	public void setBankCardList(List<BankCardDetail> bankCardList) {
		this.bankCardList = bankCardList;
	}

	@Override
	public String toString() {
		// Builds one bracketed line from the fields it names, with each card rendered through that
		// entry's own toString.
		return "BankCardResp [avaliableAmount=" + avaliableAmount
				+ ", serviceFee=" + serviceFee + ", withdrawlimit="
				+ withdrawlimit + ", bankCardList=" + bankCardList + "]";
	}
	
	
}
