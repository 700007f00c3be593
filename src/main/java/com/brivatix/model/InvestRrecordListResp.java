/*
 * Carries an investment-record list response: two total amounts as strings plus a list of
 * InvestRrecordResp rows, added to whatever BaseResp holds. The values are only stored and
 * returned; nothing here parses or sums them.
 */
package com.brivatix.model;

import java.util.List;

public class InvestRrecordListResp extends BaseResp{
	
	private static final long serialVersionUID = 4086694901717448737L;
	/**
	 * Because the field starts with a capital letter, the setter's parameter name differs from it,
	 * so the setter assigns without this.
	 */
	private String InvestmentTotalAmt;
	private String leftTotalAmt;
	private List<InvestRrecordResp> investRrecordList;

	public String getInvestmentTotalAmt() {
		return InvestmentTotalAmt;
	}

	public void setInvestmentTotalAmt(String investmentTotalAmt) {
		InvestmentTotalAmt = investmentTotalAmt;
	}

	public String getLeftTotalAmt() {
		return leftTotalAmt;
	}

	public void setLeftTotalAmt(String leftTotalAmt) {
		this.leftTotalAmt = leftTotalAmt;
	}

	public List<InvestRrecordResp> getInvestRrecordList() {
		return investRrecordList;
	}

	public void setInvestRrecordList(List<InvestRrecordResp> investRrecordList) {
		this.investRrecordList = investRrecordList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "InvestRrecordListResp [InvestmentTotalAmt="
				+ InvestmentTotalAmt + ", leftTotalAmt=" + leftTotalAmt
				+ ", investRrecordList=" + investRrecordList + "]";
	}
	
}
