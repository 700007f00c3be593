/*
 * Groups a list of RefundCalendarData with a total amount kept as two strings, a raw one and a
 * formatted one.
 */
package com.brivatix.model.refundcalendar;

import java.util.List;

public class RefundCalendarParent {

	/**
	 * 回款日历返回数据bean
	 */
	private List<RefundCalendarData> interestList;

	/**
	 * totalMoney and totalFormatMoney are set separately, so setting one never updates the other.
	 * A caller must keep the two in step.
	 */
	private String totalMoney;

	private String totalFormatMoney ;

	public List<RefundCalendarData> getInterestList() {
		return interestList;
	}

	public void setInterestList(List<RefundCalendarData> interestList) {
		this.interestList = interestList;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getTotalFormatMoney(){ return totalFormatMoney;}

	public void setTotalFormatMoney(String totalFormatMoney) {
		this.totalFormatMoney = totalFormatMoney;
	}
}
