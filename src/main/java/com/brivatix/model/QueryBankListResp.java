/*
 * Carries a list of BankTipInfo entries. The field and its accessors use the concrete ArrayList
 * type, so callers must pass an ArrayList, not just any List.
 */
package com.brivatix.model;

import java.util.ArrayList;

public class QueryBankListResp extends BaseResp {
    private static final long serialVersionUID = -3701892697151254195L;
    private ArrayList<BankTipInfo> bankList;
    
    public ArrayList<BankTipInfo> getBankList() {
		return bankList;
	}

	public void setBankList(ArrayList<BankTipInfo> bankList) {
		this.bankList = bankList;
	}
	
	@Override
	public String toString() {
		return "QueryBankListResp [bankList=" + bankList + "]";
	}
}
