/*
 * A serializable bean of the voucher fields, all strings, plus a selection flag.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import java.io.Serializable;

/**
 * A withdrawal voucher the user may pick.
 */
public class MentionItemTicket implements Serializable {

	/**
	 * A public field with no accessor, so callers read and write the selection directly; being
	 * non-transient it is serialized with the rest.
	 */
	public boolean isSelect;
	private String ticketId;
	private String amount;
	private String title;
	private String content;
	private String startDate;
	private String endDate;
	/**
	 * Like amount, a string; any numeric comparison is left to the caller.
	 */
	private String useMinAmount;

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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

	public String getUseMinAmount() {
		return useMinAmount;
	}

	public void setUseMinAmount(String useMinAmount) {
		this.useMinAmount = useMinAmount;
	}

}
