/*
 * Holds one invited friend's phone number, name and status as strings behind plain accessors; no
 * value is checked, and each is null until set.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * One friend the user has invited.
 */
public class Partner implements Serializable {

	private String phoneNo;
	private String userName;
	private String userStatus;

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

}
