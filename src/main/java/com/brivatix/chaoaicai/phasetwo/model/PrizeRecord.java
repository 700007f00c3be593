/*
 * A serializable bean of three strings, the type, content and time of a prize, read and set as is.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import java.io.Serializable;

/**
 * One prize the user has won.
 */
public class PrizeRecord implements Serializable {

	private String prizeType;
	private String prizeContent;
	private String prizeTime;

	public String getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(String prizeType) {
		this.prizeType = prizeType;
	}

	public String getPrizeContent() {
		return prizeContent;
	}

	public void setPrizeContent(String prizeContent) {
		this.prizeContent = prizeContent;
	}

	public String getPrizeTime() {
		return prizeTime;
	}

	public void setPrizeTime(String prizeTime) {
		this.prizeTime = prizeTime;
	}

}
