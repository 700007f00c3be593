/*
 * Describes a loan package for display: name, deadline and its time unit, repayment method, info
 * text, join and quit criteria, fee and a novice introduction link, all as strings. Values pass
 * through unchanged, and nothing here validates or converts them.
 */
package com.brivatix.model;

public class LoanPackResp extends BaseResp{
	
	private static final long serialVersionUID = -6273497129803131708L;
	private String loanName;
	/**
	 * The deadline has no unit of its own; read it together with timeUnit.
	 */
	private String deadline;
	private String timeUnit;
	private String repayMethod;
	private String info;
	/**
	 * These three fields are public and also have accessors, so other code may set them directly
	 * without going through the setters.
	 */
	public String  joinCriteria;
	public String  quitCriteria;
	public String  fee;
	private String noviceIntroductionUrl;
	public String getLoanName() {
		return loanName;
	}
	public void setLoanName(String loanName) {
		this.loanName = loanName;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getRepayMethod() {
		return repayMethod;
	}
	public void setRepayMethod(String repayMethod) {
		this.repayMethod = repayMethod;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getTimeUnit() {
		return timeUnit;
	}
	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}
	public String getJoinCriteria() {
		return joinCriteria;
	}
	public void setJoinCriteria(String joinCriteria) {
		this.joinCriteria = joinCriteria;
	}
	public String getQuitCriteria() {
		return quitCriteria;
	}
	public void setQuitCriteria(String quitCriteria) {
		this.quitCriteria = quitCriteria;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getNoviceIntroductionUrl() {
		return noviceIntroductionUrl;
	}
	public void setNoviceIntroductionUrl(String noviceIntroductionUrl) {
		this.noviceIntroductionUrl = noviceIntroductionUrl;
	}

	/**
	 * Prints every field, including the three public ones.
	 */
	@Override
	public String toString() {
		return "LoanPackResp [loanName=" + loanName + ", deadline=" + deadline
				+ ", timeUnit=" + timeUnit + ", repayMethod=" + repayMethod
				+ ", info=" + info + ", joinCriteria=" + joinCriteria + ", quitCriteria=" + quitCriteria
				+ ", fee=" + fee + ", noviceIntroductionUrl=" + noviceIntroductionUrl + "]";
	}
	
}
