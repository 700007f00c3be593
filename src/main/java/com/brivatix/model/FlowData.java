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

	public String getAmount() {
		return amount;
	}

}
