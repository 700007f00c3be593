/*
 * Hook for redrawing a message list after all its messages become read.
 */
package com.brivatix.chaoaicai.message;

public interface MsgInterface {

	/**
	 * 用于全部消息改成已读之后，刷新所有消息（消息中心全部已读）
	 */
	public void refreshData();
}
