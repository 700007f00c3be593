/*
 * A serializable bean of four strings; ChaoDouAdapter shows each in its own view of a row,
 * unformatted.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import java.io.Serializable;

/**
 * One coin flow in a QueryCoinMessageResp / QueryMoreCoinMessageResp.
 */
public class CoinMessage implements Serializable {

	private String coinName;
	private String coinTime;
	/**
	 * ChaoDouAdapter colours sign and number by this value: "-" one colour, any other value the
	 * other.
	 */
	private String sign;
	private String coinNum;

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public String getCoinTime() {
		return coinTime;
	}

	public void setCoinTime(String coinTime) {
		this.coinTime = coinTime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}

}
