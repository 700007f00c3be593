package com.brivatix.model;

/**
 * Reply to an sms code check: the user and the token the next step sends back.
 */
public class CheckSmsResp extends BaseResp {

	private String userId;
	private String messageToken;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMessageToken() {
		return messageToken;
	}

	public void setMessageToken(String messageToken) {
		this.messageToken = messageToken;
	}

}
