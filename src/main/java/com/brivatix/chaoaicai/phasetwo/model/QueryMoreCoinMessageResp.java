/*
 * Holds only a list of CoinMessage entries on top of BaseResp, the same list type as coinFlowList
 * in QueryCoinMessageResp but without its counts or URL.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

import java.util.List;

public class QueryMoreCoinMessageResp extends BaseResp {

	private static final long serialVersionUID = -8502156383417935598L;

	private List<CoinMessage> coinFlowList;

	public List<CoinMessage> getCoinFlowList() {
		return coinFlowList;
	}

	public void setCoinFlowList(List<CoinMessage> coinFlowList) {
		this.coinFlowList = coinFlowList;
	}

	@Override
	public String toString() {
		return "QueryMoreCoinMessageResp [coinFlowList=" + coinFlowList + "]";
	}

}
