/*
 * Wraps a list of RepaymentPlanData rows in a BaseResp response; it has no toString of its own, so
 * printing it uses the inherited form.
 */
package com.brivatix.model;

import java.util.List;

public class RepaymentPlanListResp extends BaseResp{

	private static final long serialVersionUID = 5882315890869332262L;
	private List<RepaymentPlanData> list;

	public List<RepaymentPlanData> getList() {
		return list;
	}

	public void setList(List<RepaymentPlanData> list) {
		this.list = list;
	}
}
