/*
 * Holds a red envelope's id, name, amount, validity dates and terms of use as strings behind plain
 * accessors with no checks; every field is null until set.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * A red envelope the user may use on an investment.
 */
public class RedenvelopeData implements Serializable {

	private String redenvelopeId;
	/**
	 * startDate and endDate are separate strings with no parsing or ordering check here, so
	 * testing whether an envelope is valid on a given day means parsing both.
	 */
	private String endDate;
	private String info;
	/**
	 * The amount is text, not a number; arithmetic on it needs parsing, and null or non-numeric
	 * text is left to the caller.
	 */
	private String redenvelopeAmt;
	private String redenvelopeName;
	private String startDate;
	private String useCondition;
	private String shortName;

	public String getRedenvelopeId() {
		return redenvelopeId;
	}

	public void setRedenvelopeId(String redenvelopeId) {
		this.redenvelopeId = redenvelopeId;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getRedenvelopeAmt() {
		return redenvelopeAmt;
	}

	public void setRedenvelopeAmt(String redenvelopeAmt) {
		this.redenvelopeAmt = redenvelopeAmt;
	}

	public String getRedenvelopeName() {
		return redenvelopeName;
	}

	public void setRedenvelopeName(String redenvelopeName) {
		this.redenvelopeName = redenvelopeName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getUseCondition() {
		return useCondition;
	}

	public void setUseCondition(String useCondition) {
		this.useCondition = useCondition;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

}
