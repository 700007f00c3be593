/*
 * Pairs a total draw count, kept as a string, with a list of PrizeRecord entries on top of
 * BaseResp.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.model.BaseResp;

import java.util.List;

public class PrizeRecordResp extends BaseResp {

	private static final long serialVersionUID = -8698716758735136901L;

	private String drawTotalNum;
	private List<PrizeRecord> prizeList;

	public String getDrawTotalNum() {
		return drawTotalNum;
	}

	public void setDrawTotalNum(String drawTotalNum) {
		this.drawTotalNum = drawTotalNum;
	}

	public List<PrizeRecord> getPrizeList() {
		return prizeList;
	}

	public void setPrizeList(List<PrizeRecord> prizeList) {
		this.prizeList = prizeList;
	}

	/**
	 * Both fields appear in this text; the list part relies on each PrizeRecord's own toString.
	 */
	@Override
	public String toString() {
		return "PrizeRecordResp [drawTotalNum=" + drawTotalNum + ", prizeList=" + prizeList + "]";
	}

}
