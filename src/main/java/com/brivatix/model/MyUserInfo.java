/*
 * Carries the profile values as strings, each with a getter and setter and no logic, so a value
 * comes back exactly as stored and is null until set. The class implements Serializable without
 * its own serialVersionUID, so Java derives the id from the class's shape; adding or removing a
 * field makes copies serialized before the change unreadable.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * The user's profile as shown on the "my" page.
 */
public class MyUserInfo implements Serializable {

	private String imageUrl;
	private String nickname;
	private String level;
	private String levelDescUrlNew;
	private String cardNum;
	/**
	 * Counts such as this one, friendsCount and growthNum are kept as text, so a caller that needs
	 * arithmetic must parse them and handle null or non-numeric text itself.
	 */
	private String myCoinNum;
	private String friendsCount;
	private String userName;
	private String email;
	/**
	 * Email and phoneNo are stored as given, with no format check at this level.
	 */
	private String phoneNo;
	private String sex;
	/**
	 * Birthday, age and registerTime are separate strings, and nothing here keeps age in step with
	 * birthday, so each must be set on its own.
	 */
	private String birthday;
	private String age;
	private String registerResource;
	private String resourceKey;
	private String registerTime;
	private String growthNum;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevelDescUrlNew() {
		return levelDescUrlNew;
	}

	public void setLevelDescUrlNew(String levelDescUrlNew) {
		this.levelDescUrlNew = levelDescUrlNew;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getMyCoinNum() {
		return myCoinNum;
	}

	public void setMyCoinNum(String myCoinNum) {
		this.myCoinNum = myCoinNum;
	}

	public String getFriendsCount() {
		return friendsCount;
	}

	public void setFriendsCount(String friendsCount) {
		this.friendsCount = friendsCount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRegisterResource() {
		return registerResource;
	}

	public void setRegisterResource(String registerResource) {
		this.registerResource = registerResource;
	}

	public String getResourceKey() {
		return resourceKey;
	}

	public void setResourceKey(String resourceKey) {
		this.resourceKey = resourceKey;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getGrowthNum() {
		return growthNum;
	}

	public void setGrowthNum(String growthNum) {
		this.growthNum = growthNum;
	}

}
