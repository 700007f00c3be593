/*
 * Carries the borrower reply as plain text fields on top of BaseResp's status fields. Gender, age,
 * marriage and the other fields are Strings with no checks or conversions, so a screen must expect
 * null or empty values and must parse age itself if it needs a number.
 */
package com.brivatix.model;

/**
 * Reply describing the borrower of a loan.
 */
public class BorrowerResp extends BaseResp {

	/**
	 * loanInfo is a single String, not a nested object, so any structure inside it is left to
	 * whoever reads it.
	 */
	private String loanInfo;
	private String name;
	private String gender;
	private String age;
	private String educationBackground;
	private String marriage;
	private String childrenIn;

	public String getLoanInfo() {
		return loanInfo;
	}

	public void setLoanInfo(String loanInfo) {
		this.loanInfo = loanInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getEducationBackground() {
		return educationBackground;
	}

	public void setEducationBackground(String educationBackground) {
		this.educationBackground = educationBackground;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getChildrenIn() {
		return childrenIn;
	}

	public void setChildrenIn(String childrenIn) {
		this.childrenIn = childrenIn;
	}

}
