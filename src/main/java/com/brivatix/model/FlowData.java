package com.brivatix.model;

import java.io.Serializable;

/**
 * One money flow inside a day of FlowDetailsData.
 */
public class FlowData implements Serializable {

	private String subject;
	private String amount;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
