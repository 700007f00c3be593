package com.brivatix.model;

/**
 * Reply with the name and id card number already known for the user.
 */
public class ShowBankUserResp extends BaseResp {

	private String idCardNo;
	private String realName;

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

}
