/*
 * Holds the settings page's user values as strings behind plain accessors that store and return
 * them unchanged; every field is null until set.
 */
package com.brivatix.model.todaymodel;

import java.io.Serializable;

/**
 * The user's data shown on the settings page.
 */
public class UserInfo implements Serializable {

	/**
	 * showInvite and realNameAuthentication are flags kept as text, so callers compare strings,
	 * and a null or unexpected value gets whatever result the caller's comparison gives.
	 */
	private String showInvite;
	/**
	 * invitorCode, email and phoneNo are stored as given, with no format or length check at this
	 * level.
	 */
	private String invitorCode;
	private String imageUrl;
	private String bankIcon;
	private String email;
	private String phoneNo;
	private String realNameAuthentication;
	private String nickname;

	public String getShowInvite() {
		return showInvite;
	}

	public void setShowInvite(String showInvite) {
		this.showInvite = showInvite;
	}

	public String getInvitorCode() {
		return invitorCode;
	}

	public void setInvitorCode(String invitorCode) {
		this.invitorCode = invitorCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBankIcon() {
		return bankIcon;
	}

	public void setBankIcon(String bankIcon) {
		this.bankIcon = bankIcon;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getRealNameAuthentication() {
		return realNameAuthentication;
	}

	public void setRealNameAuthentication(String realNameAuthentication) {
		this.realNameAuthentication = realNameAuthentication;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
