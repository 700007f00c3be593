package com.brivatix.model;

/**
 * An EventBus event: a code saying what happened and the value that goes with it.
 */
public class BroadCastObject {

	private String code;
	private Object object;

	public BroadCastObject(String code, Object object) {
		this.code = code;
		this.object = object;
	}

	public String getCode() {
		return code;
	}

	public Object getObject() {
		return object;
	}

}
