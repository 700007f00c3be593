/*
 * A serializable bean pairing a month label with its TradeDetailsData entries.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import java.io.Serializable;
import java.util.List;

/**
 * The trades of one month.
 */
public class TradeData implements Serializable {

	private String month;
	/**
	 * Kept in the order given; nothing here checks it for null.
	 */
	private List<TradeDetailsData> tranList;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public List<TradeDetailsData> getTranList() {
		return tranList;
	}

	public void setTranList(List<TradeDetailsData> tranList) {
		this.tranList = tranList;
	}

}
