package com.brivatix.chaoaicai.db.bean;

/**
 * 公告表
 */
public class Notice {

    /**
     * Row key; stays null until the row is inserted.
     */
    private Integer _id;

    private String innerMessageId;

    private String createTime;

    private String messageTitle;

    /**
     * "1" marks the notice as read and "0" as unread; DBHelper sets and queries these two values.
     */
    private String status;

    /**
     * Only "Y" makes DBHelper look up and store the notice; any other value is shown as read.
     */
    private String isOverDue;

    public Notice() {
    }

    public Notice(Integer _id) {
        this._id = _id;
    }

    public Notice(Integer _id, String innerMessageId, String createTime, String messageTitle, String status, String isOverDue) {
        this._id = _id;
        this.innerMessageId = innerMessageId;
        this.createTime = createTime;
        this.messageTitle = messageTitle;
        this.status = status;
        this.isOverDue = isOverDue;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getInnerMessageId() {
        return innerMessageId;
    }

    public void setInnerMessageId(String innerMessageId) {
        this.innerMessageId = innerMessageId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsOverDue() {
        return isOverDue;
    }

    public void setIsOverDue(String isOverDue) {
        this.isOverDue = isOverDue;
    }
}
