/*
 * Holds a current-period amount, a total and a list of AssetRepayLoanDetail rows, whose entries
 * carry period counts and a repay date instead of the Date and progress held by AssetLoanDetail.
 */
package com.brivatix.model;

import java.util.List;

public class AssetRepayResp extends BaseResp {
	
	private String thisMouthAmount;// 本期待还金额

	private String totalAmount;// 待付合计

	private List<AssetRepayLoanDetail> loanList;// 应收借款条目

	public String getThisMouthAmount() {
		return thisMouthAmount;
	}

	public void setThisMouthAmount(String thisMouthAmount) {
		this.thisMouthAmount = thisMouthAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<AssetRepayLoanDetail> getLoanList() {
		return loanList;
	}

	public void setLoanList(List<AssetRepayLoanDetail> loanList) {
		// Stores the caller's list as is, so later edits to that list are seen by getLoanList.
		this.loanList = loanList;
	}

	@Override
	public String toString() {
		return "AssetRepayResp [thisMouthAmount=" + thisMouthAmount
				+ ", totalAmount=" + totalAmount + ", loanList=" + loanList
				+ "]";
	}

}
