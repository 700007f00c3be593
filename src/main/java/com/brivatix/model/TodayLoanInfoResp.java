/*
 * Adds a skipType string to LoanInfoResp; the inherited toString does not print it.
 */
package com.brivatix.model;

public class TodayLoanInfoResp extends LoanInfoResp{
	private String skipType;

	public String getSkipType() {
		return skipType;
	}

	public void setSkipType(String skipType) {
		this.skipType = skipType;
	}
}
