/*
 * Static native accessors that return the server base URL and the app ids, keys and secrets for
 * third-party services, plus a get/set pair for an integer code held on the native side.
 */
package com.brivatix.chaoaicai.url.lib;

public class ConstantHelper {

	public static native int getCode();
	public static native void setCode(int code);
	/**
	 * 友盟APP_KEY
	 */
	public static native String getUmengAppKey();
	/**
	 * 友盟Secret
	 */
	public static native String getUmengSecret();
	/**
	 * 微信APP_ID
	 */
	public static native String getWxAppId();
	/**
	 * 微信Secret
	 */
	public static native String getWxSecret();

	/**
	 * QQAppId
	 */
	public static native String getQQAppId();

	/**
	 * QQAppKey
	 */
	public static native String getQQAppKey();

	/**
	 * 服务器地址
	 */
	public static native String getBaseUrl();
}
