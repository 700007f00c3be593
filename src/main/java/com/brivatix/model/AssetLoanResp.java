/*
 * Holds a current-period amount, a total amount and a list of AssetLoanDetail rows. It has the
 * same shape as AssetInvestOverResp but is its own type, so one can't be passed where the other is
 * expected.
 */
package com.brivatix.model;

import java.util.List;

/*
 * 借款待回款
 */
public class AssetLoanResp extends BaseResp {

	
	private String thisMouthAmount;// 本期待还金额

	private String totalAmount;// 待还金额合计

	private List<AssetLoanDetail> loanList;// 应收借款条目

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

	public List<AssetLoanDetail> getLoanList() {
		return loanList;
	}

	/**
	 * Keeps the caller's list reference; a null list stays null and toString prints loanList=null.
	 */
	public void setLoanList(List<AssetLoanDetail> loanList) {
		this.loanList = loanList;
	}

	@Override
	public String toString() {
		return "AssetLoanResp [thisMouthAmount=" + thisMouthAmount
				+ ", totalAmount=" + totalAmount + ", loanList=" + loanList
				+ "]";
	}
}
