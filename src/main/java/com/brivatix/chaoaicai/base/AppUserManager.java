/*
 * Holds the logged-in user's data (identifiers, contact details, login token, counters and
 * settings) in one process-wide instance. getInstance creates that instance lazily on first use,
 * while getManager returns the current one, possibly null, and setManager replaces it. The other
 * methods read and write single fields, and clean resets them all.
 */
package com.brivatix.chaoaicai.base;

/**
 * 用户实体管理类
 */
public class AppUserManager {
    /**
     * Every value here, flags such as playSound included, is kept as a String, and null means not
     * set.
     */
    private String userId, phoneNo, email, realNameAuthentication, withdrawalPassword, imageUrl, loginToken, playSound, deviceTokens;
    private int unReadNum;
    private int unSetNum;
    /**
     * Public and static, so any code can read or swap the shared instance directly.
     */
    public static AppUserManager manager = null;

    public static AppUserManager getInstance() {
        // The instance is built only while the field is null; after setManager(null) the next call
        // creates a fresh, empty one.
        if (manager == null) {
            manager = new AppUserManager();
        }
        return manager;
    }

    /**
     * 清空登录USER数据
     */
    private void clean() {
        // Strings go back to null and both counters to 0, which is the same state a new instance
        // starts in.
        userId = null;
        phoneNo = null;
        email = null;
        realNameAuthentication = null;
        withdrawalPassword = null;
        imageUrl = null;
        loginToken = null;
        unReadNum = 0;
        playSound = null;
        unSetNum = 0;
        deviceTokens = null;
    }

    public static AppUserManager getManager() {
        // Unlike getInstance, this never creates an instance, so callers must handle null.
        return manager;
    }

    public static void setManager(AppUserManager manager) {
        AppUserManager.manager = manager;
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

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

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

    public int getUnSetNum() {
        return unSetNum;
    }

    public void setUnSetNum(int unSetNum) {
        this.unSetNum = unSetNum;
    }

    public String getDeviceTokens() {
        return deviceTokens;
    }

    public void setDeviceTokens(String deviceTokens) {
        this.deviceTokens = deviceTokens;
    }
}
