/*
 * Carries a list of AssetInterestDetail rows plus two extra strings, on top of what BaseResp
 * declares. The list is kept and returned by reference, not copied, and no total is computed from
 * its rows.
 */
package com.brivatix.model;

import java.util.List;

public class AssetInterestResp extends BaseResp {

	/**
	 * A fixed serialVersionUID keeps the serialized class identity the same across recompiles, as
	 * long as the value itself is left unchanged.
	 */
	private static final long serialVersionUID = 5616214719412158453L;

	private List<AssetInterestDetail> interestList;// 收益科目

	private String lastLoan;// 笔前期积累金额
	
	private String lastLoanDate;// 昨日收益明细

	public List<AssetInterestDetail> getInterestList() {
		return interestList;
	}

	/**
	 * Keeps the caller's list itself, so rows added to that list later also appear through
	 * getInterestList.
	 */
	public void setInterestList(List<AssetInterestDetail> interestList) {
		this.interestList = interestList;
	}

	public String getLastLoan() {
		return lastLoan;
	}

	public void setLastLoan(String lastLoan) {
		this.lastLoan = lastLoan;
	}

	public String getLastLoanDate() {
		return lastLoanDate;
	}

	public void setLastLoanDate(String lastLoanDate) {
		this.lastLoanDate = lastLoanDate;
	}

	@Override
	public String toString() {
		return "AssetInterestResp [interestList=" + interestList
				+ ", lastLoan=" + lastLoan + ", lastLoanDate=" + lastLoanDate
				+ "]";
	}

}
