/*
 * Adds a list of InvestLoanInfo entries to the two inherited amounts; the list is public and held
 * by reference.
 */
package com.brivatix.model;

import java.util.List;

public class InvestLoanInfoListResp extends InvestInfoResp {
	private static final long serialVersionUID = -3092571007911932586L;
	public List<InvestLoanInfo> list;
	public List<InvestLoanInfo> getList() {
		return list;
	}
	public void setList(List<InvestLoanInfo> list) {
		this.list = list;
	}
}
