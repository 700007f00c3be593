/*
 * Adds the share fields to what BaseResp carries; every field is a plain string with a getter and
 * setter and no checks.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

/**
 * Reply with what a share sends: link, title, text, picture and sms text.
 */
public class CommonShareResp extends BaseResp {

	/**
	 * url and imgUrl are kept as strings here, neither parsed nor checked.
	 */
	private String url;
	private String content;
	private String title;
	private String shareType;
	private String imgUrl;
	private String message;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
