/*
 * Holds the two inviter fields shared by registration responses; they are protected so subclasses
 * can read them directly, and the class only stores and returns them.
 */
package com.brivatix.model;

/**
 * 注册所需的邀请人公共字段
 * 
 */
public class InviterCom extends BaseResp {

	private static final long serialVersionUID = 7325532683252824235L;

	/** 第一次请求 银行开户 is0返回的邀请ID */
	protected String inviterUserId;
	/** 第一次请求之前录入的邀请信息 */
	protected String inviterInfo;

	public String getInviterUserId() {
		return inviterUserId;
	}

	public void setInviterUserId(String inviterUserId) {
		this.inviterUserId = inviterUserId;
	}

	public String getInviterInfo() {
		return inviterInfo;
	}

	public void setInviterInfo(String inviterInfo) {
		this.inviterInfo = inviterInfo;
	}

}
