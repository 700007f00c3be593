/*
 * Describes one loan row with string fields for type, ID, title, total amount, yearly rate and
 * progress, plus a Date for creation. Every value is stored and returned exactly as set; no amount
 * or rate is parsed or formatted here, so a rate such as "8.5" stays text until a caller converts
 * it.
 */
package com.brivatix.model;

import java.io.Serializable;
import java.util.Date;

public class AssetLoanDetail implements Serializable {
	private String type;// 类型
	private String loanID;// 借款ID
	private String loanName;// 借款标题
	private String loanMaxAmount;// 借款总金额（元）
	private String yearRate;// 年利率
	/**
	 * Holds the given Date object itself, not a copy, so changing that Date elsewhere also changes
	 * this row and its toString output.
	 */
	private Date createDate;// 创建日期
	private String Progress;// 回款进度

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLoanID() {
		return loanID;
	}

	public void setLoanID(String loanID) {
		this.loanID = loanID;
	}

	public String getLoanName() {
		return loanName;
	}

	public void setLoanName(String loanName) {
		this.loanName = loanName;
	}

	public String getLoanMaxAmount() {
		return loanMaxAmount;
	}

	public void setLoanMaxAmount(String loanMaxAmount) {
		this.loanMaxAmount = loanMaxAmount;
	}

	public String getYearRate() {
		return yearRate;
	}

	public void setYearRate(String yearRate) {
		this.yearRate = yearRate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getProgress() {
		return Progress;
	}

	/**
	 * Writes the capitalised field Progress; the parameter differs only in case, so the plain
	 * assignment needs no this prefix.
	 */
	public void setProgress(String progress) {
		Progress = progress;
	}

	@Override
	public String toString() {
		return "AssetLoanDetail [type=" + type + ", loanID=" + loanID
				+ ", loanName=" + loanName + ", loanMaxAmount=" + loanMaxAmount
				+ ", yearRate=" + yearRate + ", createDate=" + createDate
				+ ", Progress=" + Progress + "]";
	}

}
