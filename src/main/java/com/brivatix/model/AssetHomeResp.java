/*
 * Holds the figures for a user's asset home screen as plain strings: totals, balances, counts, a
 * real name and two unlabelled values, each filled by its setter and read back by its getter.
 * Nothing here parses, rounds or checks the numbers, so any format, empty value or null comes
 * straight from whoever sets them. Because it extends BaseResp, an instance also carries whatever
 * BaseResp declares, besides the fields listed here.
 */
package com.brivatix.model;

public class AssetHomeResp extends BaseResp {
	
	private String totalAssets;// 我的资产总计

	private String totalInterest;// 累积收益合计

	private String availableAmount;// 可用余额（元）

	private String investAmount;// 投资中（元）

	private String bankCardNum;// 银行卡数

	private String redEnvelopeNum;// 红包数量

	private String realName;//真实姓名

	/**
	 * Has no label of its own; it stays null until setLastInterests is called, and it is returned
	 * exactly as stored.
	 */
	private String lastInterests;

	private String myCoinNum;//我的金币

	/**
	 * Unlabelled string with no logic around it; it is set and read only through the accessors at
	 * the end of the class.
	 */
	private String inviteCharges;

	public String getLastInterests() {
		return lastInterests;
	}
	public String getMyCoinNum() {
		return myCoinNum;
	}
	public void setMyCoinNum(String myCoinNum) {
		this.myCoinNum = myCoinNum;
	}
	public void setLastInterests(String lastInterests) {
		this.lastInterests = lastInterests;
	}

	public String getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(String totalAssets) {
		this.totalAssets = totalAssets;
	}

	public String getTotalInterest() {
		return totalInterest;
	}

	public void setTotalInterest(String totalInterest) {
		this.totalInterest = totalInterest;
	}

	public String getAvailableAmount() {
		return availableAmount;
	}

	public void setAvailableAmount(String availableAmount) {
		this.availableAmount = availableAmount;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getBankCardNum() {
		return bankCardNum;
	}

	public void setBankCardNum(String bankCardNum) {
		this.bankCardNum = bankCardNum;
	}

	public String getRedEnvelopeNum() {
		return redEnvelopeNum;
	}

	public void setRedEnvelopeNum(String redEnvelopeNum) {
		this.redEnvelopeNum = redEnvelopeNum;
	}

	@Override
	public String toString() {
		// Concatenates the first six fields into one bracketed line; a field that was never set
		// prints as the word null, e.g. "totalAssets=null".
		return "AssetHomeResp [totalAssets=" + totalAssets + ", totalInterest="
				+ totalInterest + ", availableAmount=" + availableAmount
				+ ", investAmount=" + investAmount + ", bankCardNum=" + bankCardNum + ", redEnvelopeNum="
				+ redEnvelopeNum + "]";
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getInviteCharges() {
		return inviteCharges;
	}

	public void setInviteCharges(String inviteCharges) {
		this.inviteCharges = inviteCharges;
	}
}
