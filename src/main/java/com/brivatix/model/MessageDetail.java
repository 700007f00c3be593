/*
 * Holds one inbox message as plain text fields, each read and written through its own getter and
 * setter, plus a public isExpand flag. Nothing here parses or checks a value, so every text field
 * stays null until set.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * One message in the user's inbox.
 */
public class MessageDetail implements Serializable {

	/**
	 * Read and written directly rather than through accessors, and false on every new instance
	 * until some caller sets it.
	 */
	public boolean isExpand;
	private String message;
	private String messageTitle;
	private String readFlag;
	private String messageTypeName;
	private String createTime;
	private String innerMessageId;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getMessageTypeName() {
		return messageTypeName;
	}

	public void setMessageTypeName(String messageTypeName) {
		this.messageTypeName = messageTypeName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getInnerMessageId() {
		return innerMessageId;
	}

	public void setInnerMessageId(String innerMessageId) {
		this.innerMessageId = innerMessageId;
	}

}
