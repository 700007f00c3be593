/*
 * Carries two string check results on top of what BaseResp declares, each stored and returned
 * unchanged.
 */
package com.brivatix.model;

public class CheckRealName extends BaseResp {
	private String bankCardCheck;
	private String idCardCheck;

	public String getBankCardCheck() {
		return bankCardCheck;
	}

	public void setBankCardCheck(String bankCardCheck) {
		this.bankCardCheck = bankCardCheck;
	}

	public String getIdCardCheck() {
		return idCardCheck;
	}

	public void setIdCardCheck(String idCardCheck) {
		this.idCardCheck = idCardCheck;
	}

	@Override
	public String toString() {
		// Wraps each value in single quotes, so an unset value prints as 'null' and stays easy to
		// spot in log text.
		return "CheckRealName{" +
				"bankCardCheck='" + bankCardCheck + '\'' +
				", idCardCheck='" + idCardCheck + '\'' +
				'}';
	}
}
