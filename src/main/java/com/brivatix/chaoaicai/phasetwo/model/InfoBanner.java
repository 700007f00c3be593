/*
 * A serializable bean of two strings, an image and a target, read and set as is.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import java.io.Serializable;

/**
 * A banner on the information page.
 */
public class InfoBanner implements Serializable {

	private String image;
	private String target;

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

}
