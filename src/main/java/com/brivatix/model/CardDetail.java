/*
 * Holds one card as eight text fields and has no logic of its own. type and status are plain
 * Strings, so any branching on them compares text. startDate, endDate and amount are not parsed,
 * so ordering cards by date or adding up amounts needs a parse first, and that parse throws on
 * null or empty text.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * One card (red envelope, trial money or withdrawal voucher) in a CardsResp.
 */
public class CardDetail implements Serializable {

	private String type;
	private String status;
	private String title;
	private String content;
	private String startDate;
	private String endDate;
	private String amount;
	private String url;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
