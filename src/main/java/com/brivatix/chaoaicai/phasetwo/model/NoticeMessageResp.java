/*
 * Adds a title, content and share link to what BaseResp carries, all plain strings.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

/**
 * Reply with one notice message.
 */
public class NoticeMessageResp extends BaseResp {

	private String content;
	private String shareUrl;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
