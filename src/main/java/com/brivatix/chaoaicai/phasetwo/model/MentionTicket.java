/*
 * Groups a list of MentionItemTicket cards with an available count and two URL strings on top of
 * BaseResp, so one object holds everything set for that screen.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

import java.util.List;

/**
 * 提票界面数据
 */
public class MentionTicket extends BaseResp {
	/**
	 * The list is held by reference, so changes made to it after setCardList are seen through
	 * getCardList.
	 */
	private List<MentionItemTicket> cardList;
	private String availablenum;
	private String exchangeRedEnvUrl;
	private String commentUrl;

	public List<MentionItemTicket> getCardList() {
		return cardList;
	}

	public void setCardList(List<MentionItemTicket> cardList) {
		this.cardList = cardList;
	}

	public String getAvailablenum() {
		return availablenum;
	}

	public void setAvailablenum(String availablenum) {
		this.availablenum = availablenum;
	}

	public String getExchangeRedEnvUrl() {
		return exchangeRedEnvUrl;
	}

	public void setExchangeRedEnvUrl(String exchangeRedEnvUrl) {
		this.exchangeRedEnvUrl = exchangeRedEnvUrl;
	}

	public String getCommentUrl() {
		return commentUrl;
	}

	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}

}
