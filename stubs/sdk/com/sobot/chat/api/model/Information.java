/*
 * Stand-in for the Sobot customer-service SDK's Information (the settings and user details a chat
 * is opened with), which no registry the build can reach serves.
 */
package com.sobot.chat.api.model;

import java.io.Serializable;

/**
 * Holds a chat's settings and user details as plain serializable fields that are set one at a
 * time; only uid and backOrClose can be read back.
 */
public class Information implements Serializable {

    private String appKey;
    private int initModeType;
    private String uid;
    private String realname;
    private String phone;
    private String email;
    private String face;
    private int sex;
    private String birthday;
    private boolean backOrClose;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isBackOrClose() {
        return backOrClose;
    }

    public void setBackOrClose(boolean backOrClose) {
        this.backOrClose = backOrClose;
    }
}
