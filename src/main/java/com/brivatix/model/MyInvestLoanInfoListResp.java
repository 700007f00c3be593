/*
 * Wraps a list of MyLoanInfoEntity holdings in a BaseResp response; the list is stored and
 * returned as given, not copied.
 */
package com.brivatix.model;

import java.util.List;

public class MyInvestLoanInfoListResp extends BaseResp {
	
	private static final long serialVersionUID = -4710613380842219254L;
	private List<MyLoanInfoEntity> loanInfoList;

	public List<MyLoanInfoEntity> getLoanInfoList() {
		return loanInfoList;
	}

	public void setLoanInfoList(List<MyLoanInfoEntity> loanInfoList) {
		this.loanInfoList = loanInfoList;
	}
	
	
}
