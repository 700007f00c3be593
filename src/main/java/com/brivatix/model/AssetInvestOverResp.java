/*
 * Holds two amount strings and a list of AssetLoanDetail rows. The two amounts are set separately
 * and never computed from the list, so they only match the rows if the caller fills them
 * consistently.
 */
package com.brivatix.model;

import java.util.List;

/*
 * 投资已还款
 */
public class AssetInvestOverResp extends BaseResp {
	
	private String thisMouthAmount;// 本期已收金额
	
	private String totalAmount;// 累计已收金额
	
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
	 * Stores the given list reference, so later changes to that list show up in getLoanList and
	 * toString.
	 */
	public void setLoanList(List<AssetLoanDetail> loanList) {
		this.loanList = loanList;
	}

	@Override
	public String toString() {
		return "AssetInvestOverResp [thisMouthAmount=" + thisMouthAmount
				+ ", totalAmount=" + totalAmount + ", loanList=" + loanList
				+ "]";
	}

}
