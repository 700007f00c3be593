/*
 * Holds a banner's image, tap target, target type and info as strings behind plain accessors;
 * nothing here gives meaning to urlType's values or checks the target.
 */
package com.brivatix.model.todaymodel;

import java.io.Serializable;

/**
 * A banner picture and where a tap on it goes.
 */
public class Banner implements Serializable {

	private String image;
	private String target;
	private String urlType;
	private String info;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
