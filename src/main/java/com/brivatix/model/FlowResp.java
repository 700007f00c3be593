package com.brivatix.model;

import java.util.List;

/**
 * Reply listing the money flows grouped by day.
 */
public class FlowResp extends BaseResp {

	private List<FlowDetailsData> list;

	public List<FlowDetailsData> getList() {
		return list;
	}

}
