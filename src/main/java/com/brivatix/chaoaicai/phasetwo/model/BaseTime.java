/*
 * A serializable bean holding one time string, read and set as is.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import java.io.Serializable;

/**
 * The server's time.
 */
public class BaseTime implements Serializable {

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
