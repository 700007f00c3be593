/*
 * Wraps a list of LoanInfoData in a BaseResp response; toString prints the list through each
 * element's own toString.
 */
package com.brivatix.model;

import java.util.List;

public class LoanInfoListResq extends BaseResp{
	
	private static final long serialVersionUID = -7030632197526924206L;
	private List<LoanInfoData> list;
	public List<LoanInfoData> getList() {
		return list;
	}
	public void setList(List<LoanInfoData> list) {
		this.list = list;
	}
	
	@Override
	public String toString() {
		return "loanInfoListResq [list=" + list + "]";
	}
	
}
