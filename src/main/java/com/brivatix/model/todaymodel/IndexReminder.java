/*
 * Holds the reminder picture, its id, its tap target and target type, and a show value, all
 * strings behind plain accessors with no checks.
 */
package com.brivatix.model.todaymodel;

import java.io.Serializable;

/**
 * The reminder picture shown over the today page.
 */
public class IndexReminder implements Serializable {

	private String target;
	private String urlType;
	private String picId;
	/**
	 * show is text, not a boolean, so the caller decides from it whether to display the picture;
	 * it is null until set.
	 */
	private String show;
	private String img;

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

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
