/*
 * Gives every reply type its success flag and its error code and message, all as text. Subclasses
 * add their own data and become Serializable through this class. Because the fields are Strings, a
 * caller tests success by comparing text, and each field stays null until it is set.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * The fields every server reply carries.
 */
public class BaseResp implements Serializable {

    private String successFlag;
    private String errorCode;
    private String errorMsg;

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
