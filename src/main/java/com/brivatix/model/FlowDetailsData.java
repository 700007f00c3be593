/*
 * Groups one day's flows under that day's date and weekday text. There are only getters, so
 * flowData stays null unless it is filled when the object is read in, and code that loops over it
 * should check for null first.
 */
package com.brivatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * The money flows of one day.
 */
public class FlowDetailsData implements Serializable {

	private String flowTime;
	private String week;
	private List<FlowData> flowData;

	public String getFlowTime() {
		return flowTime;
	}

	public String getWeek() {
		return week;
	}

	public List<FlowData> getFlowData() {
		return flowData;
	}

}
