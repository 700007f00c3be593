/*
 * Carries one flow entry as eight string fields with matching getters and setters; unlike the
 * response classes beside it, it extends nothing and declares neither serialVersionUID nor
 * toString.
 */
package com.brivatix.chaoaicai.phasetwo.model;

public class FlowAllData {
	
	private String subjectName;
	private String sign;
	/**
	 * isHeader is a String, not a boolean, so any flag meaning depends on how callers compare its
	 * text, and it is null whenever it was never set.
	 */
	private String isHeader;
	private String flowTime;
	private String week;
	private String amount;
	private String subject;
	private String flowDate;

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getIsHeader() {
		return isHeader;
	}

	public void setIsHeader(String isHeader) {
		this.isHeader = isHeader;
	}

	public String getFlowTime() {
		return flowTime;
	}

	public void setFlowTime(String flowTime) {
		this.flowTime = flowTime;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFlowDate() {
		return flowDate;
	}

	public void setFlowDate(String flowDate) {
		this.flowDate = flowDate;
	}

}
