/*
 * Defines the two amount strings that the three list response types inherit, on top of what
 * BaseResp declares.
 */
package com.brivatix.model;

public class InvestInfoResp extends BaseResp {
	private static final long serialVersionUID = 1778895826427723301L;

	/**
	 * Public, so code can read or write it directly without the setter; every subclass inherits it
	 * along with totalAmount.
	 */
	public String thisMouthAmount;

	public String totalAmount;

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
}
