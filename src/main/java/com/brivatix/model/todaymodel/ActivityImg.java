package com.brivatix.model.todaymodel;

import java.io.Serializable;

/**
 * An activity picture on the today page and where a tap on it goes.
 */
public class ActivityImg implements Serializable {

	private String img;
	private String info;
	private String urlType;
	private String target;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

}
