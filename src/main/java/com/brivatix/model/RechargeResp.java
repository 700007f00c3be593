/*
 * Extends BaseResp with the order fields, all strings, so a reply object carries BaseResp's own
 * fields as well as these; every accessor just stores or returns its field.
 */
package com.brivatix.model;

/**
 * Reply with the order that is handed to the payment SDK.
 */
public class RechargeResp extends BaseResp {

	private String no_order;
	/**
	 * The order time is kept as text with no date parsing here, so its format is whatever was set.
	 */
	private String dt_order;
	private String name_goods;
	private String notify_url;
	private String id_no;
	private String acct_name;
	private String oid_partner;
	private String key;
	private String user_info_dt_register;

	/**
	 * The accessors keep the fields' underscores (getNo_order, setNo_order), so the bean property
	 * names equal the field names; renaming a field or an accessor changes the property name that
	 * any bean-based reader or mapper looks up.
	 */
	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public String getDt_order() {
		return dt_order;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public String getName_goods() {
		return name_goods;
	}

	public void setName_goods(String name_goods) {
		this.name_goods = name_goods;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getAcct_name() {
		return acct_name;
	}

	public void setAcct_name(String acct_name) {
		this.acct_name = acct_name;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUser_info_dt_register() {
		return user_info_dt_register;
	}

	public void setUser_info_dt_register(String user_info_dt_register) {
		this.user_info_dt_register = user_info_dt_register;
	}

}
