package com.brivatix.common.custome.banner;

import java.io.Serializable;

/**
 * One page of a BannerView: the image to show and where a tap on it leads.
 */
public class Banners implements Serializable {
	private String image;// 图片地址
	private String target_url;// 点击跳转地址
	private String urlType;// 跳转类型
	private String from;// 来自哪个页面
	private String info;// 统计用的描述

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTarget_url() {
		return target_url;
	}

	public void setTarget_url(String target_url) {
		this.target_url = target_url;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
