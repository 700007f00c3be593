package com.brivatix.model;

import java.io.Serializable;

/**
 * Splash-screen advert: the image shown and the page a tap opens.
 */
public class Advertiser implements Serializable {

	private String img;
	private String target;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

}
