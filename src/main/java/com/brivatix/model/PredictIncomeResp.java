package com.brivatix.model;

/**
 * Reply with the income an amount would earn.
 */
public class PredictIncomeResp extends BaseResp {

	private String amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
