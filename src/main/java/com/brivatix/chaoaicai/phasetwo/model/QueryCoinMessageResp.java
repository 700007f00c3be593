/*
 * Carries two coin counts as strings and a description URL, together with a list of CoinMessage
 * flow entries, on top of BaseResp.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

import java.util.List;

public class QueryCoinMessageResp extends BaseResp {

	private static final long serialVersionUID = -6659326879900105759L;

	private String coinDescUrl;
	private String myCoinNum;
	private String todayCoinNum;
	/**
	 * QueryMoreCoinMessageResp carries this same list type on its own.
	 */
	private List<CoinMessage> coinFlowList;

	public String getCoinDescUrl() {
		return coinDescUrl;
	}

	public void setCoinDescUrl(String coinDescUrl) {
		this.coinDescUrl = coinDescUrl;
	}

	public String getMyCoinNum() {
		return myCoinNum;
	}

	public void setMyCoinNum(String myCoinNum) {
		this.myCoinNum = myCoinNum;
	}

	public String getTodayCoinNum() {
		return todayCoinNum;
	}

	public void setTodayCoinNum(String todayCoinNum) {
		this.todayCoinNum = todayCoinNum;
	}

	public List<CoinMessage> getCoinFlowList() {
		return coinFlowList;
	}

	public void setCoinFlowList(List<CoinMessage> coinFlowList) {
		this.coinFlowList = coinFlowList;
	}

	/**
	 * coinDescUrl is left out; the two counts and the list are printed, the list through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "QueryCoinMessageResp [myCoinNum=" + myCoinNum + ", todayCoinNum=" + todayCoinNum
				+ ", coinFlowList=" + coinFlowList + "]";
	}

}
