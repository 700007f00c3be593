/*
 * Holds a picture url together with both a LoanInfoData and an activityUrl, plus a type string.
 * Nothing here ties type to which of the two is filled, so either or both may be null.
 */
package com.brivatix.model.todaymodel;

import com.brivatix.model.LoanInfoData;
import java.io.Serializable;

/**
 * The picture on the today page that opens a loan or an activity page.
 */
public class ImgLoanInfo implements Serializable {

	private String imageUrl;
	/**
	 * The setter keeps the caller's object itself, so later changes to that object show through
	 * the getter.
	 */
	private LoanInfoData loanInfoData;
	private String type;
	private String activityUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public LoanInfoData getLoanInfoData() {
		return loanInfoData;
	}

	public void setLoanInfoData(LoanInfoData loanInfoData) {
		this.loanInfoData = loanInfoData;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

}
