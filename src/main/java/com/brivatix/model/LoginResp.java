/*
 * Holds the login result: identity, contact details, account setup flags, avatar link, access
 * token, message and setup counters, sound preference, push device identifier, and user level with
 * its detail link. The flags are strings such as "0" and "1" and must be compared as text, while
 * the two counters are ints. Nothing here computes a value; each getter returns what its setter
 * stored.
 */
package com.brivatix.model;

public class LoginResp extends BaseResp {
	private static final long serialVersionUID = -6230961843267950778L;
	/**
	 *	用户id
	 */
	private String userId;
	/**
	 * 电话号码
	 */
	private String phoneNo;
	/**
	 *	邮箱
	 */
	private String email;
	/**
	 *	实名认证 0 未认证，1已认证
	 */
	private String realNameAuthentication;
	/**
	 * 用户是否已经设置提现密码 1: 设置 0：没设置
	 */
	private String withdrawalPassword;

	/**
	 * 头像地址
	 */
	private String imageUrl;
	
	/**
	 * 访问的Token
	 */
	private String loginToken;
	
	/**
	 * 未读消息数
	 */
	private int unReadNum;
	
	/**
	 * 是否开启声音提示
	 */
	private String playSound;
	
    /**
     * 用户设置数(第一次登录，若没有实名认证、设置提现密码、银行卡绑定、上传头像、绑定邮箱则属于设置未完成)
     */
    private int unSetNum;
    
    /**
     * 
     * 极光推送设备标识
     */
    private String deviceTokens;
    
    /**
     * 用户等级
     */
    private String level;
    
    /**
     * 跳转用户等级表详情页的url
     */
    private String levelDescUrl;
    
	public String getLevelDescUrl() {
		return levelDescUrl;
	}

	public void setLevelDescUrl(String levelDescUrl) {
		this.levelDescUrl = levelDescUrl;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDeviceTokens() {
		return deviceTokens;
	}

	public void setDeviceTokens(String deviceTokens) {
		this.deviceTokens = deviceTokens;
	}

	/**
	 * unSetNum is an int, so if it is never set it reads 0, the same value as a user with no
	 * unfinished settings.
	 */
	public int getUnSetNum() {
		return unSetNum;
	}

	public void setUnSetNum(int unSetNum) {
		this.unSetNum = unSetNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * realNameAuthentication and withdrawalPassword hold their flags as text, so test them with
	 * equals("1") rather than as booleans.
	 */
	public String getRealNameAuthentication() {
		return realNameAuthentication;
	}

	public void setRealNameAuthentication(String realNameAuthentication) {
		this.realNameAuthentication = realNameAuthentication;
	}

	public String getWithdrawalPassword() {
		return withdrawalPassword;
	}

	public void setWithdrawalPassword(String withdrawalPassword) {
		this.withdrawalPassword = withdrawalPassword;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * The token is returned exactly as stored, and toString also includes it.
	 */
	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	/**
	 * An unset unReadNum likewise reads 0, while the String fields read null.
	 */
	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public String getPlaySound() {
		return playSound;
	}

	public void setPlaySound(String playSound) {
		this.playSound = playSound;
	}
	
	/**
	 * Lists every field except level and levelDescUrl.
	 */
	@Override
	public String toString() {
		return "LoginResp [userId=" + userId + ", phoneNo=" + phoneNo
				+ ", email=" + email + ", realNameAuthentication="
				+ realNameAuthentication + ", withdrawalPassword="
				+ withdrawalPassword + ", imageUrl=" + imageUrl
				+ ", loginToken=" + loginToken + ", unReadNum=" + unReadNum
				+ ", playSound=" + playSound + ", unSetNum=" + unSetNum + ", deviceTokens=" + deviceTokens +"]";
	}
	
	
}
