/*
 * Carries a list of MessageDetail entries and a maxTime string. Both stay null until they are set,
 * so callers must check the list before iterating over it.
 */
package com.brivatix.model;

import java.util.List;

public class MessageResp extends BaseResp {
	
	private List<MessageDetail> innerMessageList;
	
	private String maxTime;
	
	public void setInnerMessageList(List<MessageDetail> innerMessageList) {
		this.innerMessageList = innerMessageList;
	}

	public List<MessageDetail> getInnerMessageList() {
		return innerMessageList;
	}

	public String getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(String maxTime) {
		this.maxTime = maxTime;
	}
}
