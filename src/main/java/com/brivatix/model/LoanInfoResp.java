/*
 * Holds a product detail response: the LoanInfoData, one experience-fund RedenvelopeData, a red
 * envelope list, two button links, a bank string and an identity check code. TodayLoanInfoResp
 * extends this class with one more field.
 */
package com.brivatix.model;

import java.util.List;

public class LoanInfoResp extends BaseResp {
	private static final long serialVersionUID = -1787156832517959463L;
	private String bank;
	/**
	 * 产品详细信息
	 */
	private LoanInfoData loanInfoData;
	/**
	 * 体验金信息
	 */
	private RedenvelopeData redEnvelopeData;
	/**
	 * 红包金额列表
	 */
	private List<RedenvelopeData> redList;
	/**
	 * 立即兑换按钮链接
	 */
	private String exchangeRedEnvUrl;
	/**
	 * 去点评按钮链接
	 */
	private String commentUrl;
	/**
	 * 身份验证  1未验证(可购买) 2已验证(可购买) 3不可购买 4职业未认证
	 */
	private String idCardCheck;

	/**
	 * The check codes arrive as strings, so compare them with "1" to "4" as text, not as numbers.
	 */
	public String getIdCardCheck() {
		return idCardCheck;
	}

	public void setIdCardCheck(String idCardCheck) {
		this.idCardCheck = idCardCheck;
	}

	public LoanInfoData getLoanInfoData() {
		return loanInfoData;
	}

	public void setLoanInfoData(LoanInfoData loanInfoData) {
		this.loanInfoData = loanInfoData;
	}

	public List<RedenvelopeData> getRedList() {
		return redList;
	}

	public void setRedList(List<RedenvelopeData> redList) {
		this.redList = redList;
	}

	public String getExchangeRedEnvUrl() {
		return exchangeRedEnvUrl;
	}

	public void setExchangeRedEnvUrl(String exchangeRedEnvUrl) {
		this.exchangeRedEnvUrl = exchangeRedEnvUrl;
	}

	public String getCommentUrl() {
		return commentUrl;
	}

	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}

	public RedenvelopeData getRedEnvelopeData() {
		return redEnvelopeData;
	}

	public void setRedEnvelopeData(RedenvelopeData redEnvelopeData) {
		this.redEnvelopeData = redEnvelopeData;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	/**
	 * The printout covers only loanInfoData, redList and the two links; bank, redEnvelopeData and
	 * idCardCheck do not appear.
	 */
	@Override
	public String toString() {
		return "LoanInfoResp [loanInfoData=" + loanInfoData + ", redList="
				+ redList + ", exchangeRedEnvUrl=" + exchangeRedEnvUrl
				+ ", commentUrl=" + commentUrl + "]";
	}
}
