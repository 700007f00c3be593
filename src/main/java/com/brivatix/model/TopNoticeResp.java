/*
 * Adds a notice's text, ids and link fields, all strings, to what BaseResp carries; the accessors
 * store and return values unchanged.
 */
package com.brivatix.model;

/**
 * A notice shown on top of a page.
 */
public class TopNoticeResp extends BaseResp {

	/**
	 * A string, not a boolean, so getIsHide gives back the text as set and leaves its meaning to
	 * the caller; it is null until set.
	 */
	private String isHide;
	private String tid;
	private String content;
	private String type;
	private String urlType;
	private String url;

	public String getIsHide() {
		return isHide;
	}

	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
