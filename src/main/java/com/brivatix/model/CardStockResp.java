/*
 * Wraps one list of CardStockDetail entries, stored and returned by reference, with no toString of
 * its own.
 */
package com.brivatix.model;

import java.util.List;

/**
 * 卡号股数对象
 */
public class CardStockResp extends BaseResp{
	private List<CardStockDetail> cardList;

	public List<CardStockDetail> getCardList() {
		return cardList;
	}

	public void setCardList(List<CardStockDetail> cardList) {
		this.cardList = cardList;
	}
}
