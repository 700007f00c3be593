/*
 * Holds a list of CardDetail entries, two counts and two URLs, all set and read independently. The
 * counts are strings and are not derived from the list size, so they only agree with it if the
 * caller keeps them in step.
 */
package com.brivatix.model;

import java.util.List;

public class CardsResp extends BaseResp{

	/**
	 * A fixed serialVersionUID keeps the serialized class identity stable across recompiles while
	 * this value stays the same.
	 */
	private static final long serialVersionUID = -1987075171887568522L;

	private List<CardDetail> cardList;//红包卡片列表
	
	private String availablenum;//可以使用红包数量
	
	private String useNum;//可以使用红包卡片数量
	
	/**
	 * Stored as given text; nothing here validates or builds the URL.
	 */
	private String commentUrl;//评价URL
	
	private String exchangeRedEnvUrl;//兑换红包URL

	public String getCommentUrl() {
		return commentUrl;
	}

	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}

	public String getExchangeRedEnvUrl() {
		return exchangeRedEnvUrl;
	}

	public void setExchangeRedEnvUrl(String exchangeRedEnvUrl) {
		this.exchangeRedEnvUrl = exchangeRedEnvUrl;
	}

	public List<CardDetail> getCardList() {
		return cardList;
	}

	public void setCardList(List<CardDetail> cardList) {
		this.cardList = cardList;
	}

	public String getAvailablenum() {
		return availablenum;
	}

	public void setAvailablenum(String availablenum) {
		this.availablenum = availablenum;
	}

	public String getUseNum() {
		return useNum;
	}

	public void setUseNum(String useNum) {
		this.useNum = useNum;
	}

	@Override
	public String toString() {
		// Renders the list through each entry's own toString, so the output grows with the number
		// of cards.
		return "CardsResp [cardList=" + cardList + ", availablenum="
				+ availablenum + ", commentUrl=" + commentUrl
				+ ", exchangeRedEnvUrl=" + exchangeRedEnvUrl + "]";
	}


}
