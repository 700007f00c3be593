/*
 * Wraps a list of TradeData entries on top of BaseResp; toString prints that list, which reads as
 * null until setTradeMonthList is called.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

import java.util.List;

public class TradeResp extends BaseResp {
	private static final long serialVersionUID = -3523318839633932901L;
	private List<TradeData> tradeMonthList;

	public List<TradeData> getTradeMonthList() {
		return tradeMonthList;
	}

	public void setTradeMonthList(List<TradeData> tradeMonthList) {
		this.tradeMonthList = tradeMonthList;
	}

	@Override
	public String toString() {
		return "TradeResp{" +
				"tradeMonthList=" + tradeMonthList +
				'}';
	}
}
