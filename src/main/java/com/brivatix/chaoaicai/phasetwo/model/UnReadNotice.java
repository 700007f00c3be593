/*
 * Holds a single hasRead string on top of BaseResp, null until it is set.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

/**
 * 检查是否查看过未阅读公告
 */
public class UnReadNotice extends BaseResp {

	private String hasRead;

	public String getHasRead() {
		return hasRead;
	}

	public void setHasRead(String hasRead) {
		this.hasRead = hasRead;
	}
}
