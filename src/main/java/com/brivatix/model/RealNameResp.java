/*
 * Holds the response after real-name verification: a withdrawal-password flag and a bank icon
 * string, both stored and returned unchanged.
 */
package com.brivatix.model;

public class RealNameResp extends BaseResp {
	private static final long serialVersionUID = 4293916935057291865L;

	/**
	 * 用户是否设置提现密码  都是0 不用
	 */
	private String isSetWithdrawals;
	
	private String bankIcon;
	

	
	public String getIsSetWithdrawals() {
		return isSetWithdrawals;
	}

	public void setIsSetWithdrawals(String isSetWithdrawals) {
		this.isSetWithdrawals = isSetWithdrawals;
	}
	

	
	public String getBankIcon() {
		return bankIcon;
	}

	public void setBankIcon(String bankIcon) {
		this.bankIcon = bankIcon;
	}

	/**
	 * Uses a braces format with quoted values, unlike the bracket format of most toString methods
	 * here.
	 */
	@Override
	public String toString() {
		return "RealNameResp{" +
				"isSetWithdrawals='" + isSetWithdrawals + '\'' +
				", bankIcon='" + bankIcon + '\'' +
				'}';
	}
}
