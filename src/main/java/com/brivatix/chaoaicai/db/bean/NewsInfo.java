package com.brivatix.chaoaicai.db.bean;

/**
 * 资讯表
 */
public class NewsInfo {

    /**
     * Row key; stays null until the row is inserted.
     */
    private Integer _id;

    /**
     * The news id; DBHelper looks rows up and updates them by it.
     */
    private String brandId;

    private String title;

    private String createTime;

    private String msgTypeName;

    /**
     * "Y" shows the picture marker in the list.
     */
    private String hasPic;

    private String picUrl;

    /**
     * "1" marks the news as read and "0" as unread.
     */
    private String status;

    /**
     * Only "Y" makes DBHelper look up and store the news; any other value is shown as read.
     */
    private String isOverDue;

    public NewsInfo() {
    }

    public NewsInfo(Integer _id, String brandId, String title, String createTime, String msgTypeName, String hasPic, String picUrl, String status, String isOverDue) {
        this._id = _id;
        this.brandId = brandId;
        this.title = title;
        this.createTime = createTime;
        this.msgTypeName = msgTypeName;
        this.hasPic = hasPic;
        this.picUrl = picUrl;
        this.status = status;
        this.isOverDue = isOverDue;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMsgTypeName() {
        return msgTypeName;
    }

    public void setMsgTypeName(String msgTypeName) {
        this.msgTypeName = msgTypeName;
    }

    public String getHasPic() {
        return hasPic;
    }

    public void setHasPic(String hasPic) {
        this.hasPic = hasPic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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
