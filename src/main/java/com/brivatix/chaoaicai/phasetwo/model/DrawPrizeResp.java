/*
 * Holds the result of one prize draw as plain string fields on top of BaseResp; the setters store
 * values and the getters return them with no checks or conversion, so each field stays null until
 * it is set.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

public class DrawPrizeResp extends BaseResp {

	private static final long serialVersionUID = -7595343413309488779L;

	/**
	 * Counts and types are kept as text here, so any parsing into numbers is left to the code that
	 * reads them.
	 */
	private String content;
	private String leftDrawNum;
	private String prizeType;
	private String prizeContent;
	private String drawNumContent;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLeftDrawNum() {
		return leftDrawNum;
	}

	public void setLeftDrawNum(String leftDrawNum) {
		this.leftDrawNum = leftDrawNum;
	}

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

	public String getDrawNumContent() {
		return drawNumContent;
	}

	public void setDrawNumContent(String drawNumContent) {
		this.drawNumContent = drawNumContent;
	}

	/**
	 * Only prizeType, prizeContent and drawNumContent are printed; content and leftDrawNum never
	 * appear in this text.
	 */
	@Override
	public String toString() {
		return "DrawPrizeResp [prizeType=" + prizeType + ", prizeContent=" + prizeContent
				+ ", drawNumContent=" + drawNumContent + "]";
	}

}
