/*
 * It does not extend BaseResp, so it carries no success flag or error fields. It is one row of a
 * list: three text fields with no logic.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * One investment in a loan's list of investors.
 */
public class InvestRrecordResp implements Serializable {

	private String phoneNum;
	private String amount;
	private String createDate;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
