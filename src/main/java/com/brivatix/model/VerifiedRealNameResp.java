/*
 * Holds a verification result with one string flag, isSetWithdrawals, on top of BaseResp; the
 * getter, setter and toString only store, return and print that flag.
 */
package com.brivatix.model;

public class VerifiedRealNameResp extends BaseResp{
	private static final long serialVersionUID = 7706199664859281949L;
	/**
	 * 用户是否设置提现密码,不是针对该用户判断!!!
	 */
	private String isSetWithdrawals;

	public String getIsSetWithdrawals() {
		return isSetWithdrawals;
	}

	public void setIsSetWithdrawals(String isSetWithdrawals) {
		this.isSetWithdrawals = isSetWithdrawals;
	}
	
	@Override
	public String toString() {
		return "VerifiedRealNameResp [isSetWithdrawals=" + isSetWithdrawals
				+ "]";
	}
	
}
