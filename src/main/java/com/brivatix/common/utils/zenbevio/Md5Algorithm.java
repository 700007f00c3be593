package com.brivatix.common.utils.zenbevio;

import com.brivatix.common.utils.MD5Util;

/**
 * MD5 signing of payment requests.
 */
public class Md5Algorithm {

	private static final Md5Algorithm INSTANCE = new Md5Algorithm();

	private Md5Algorithm() {
	}

	public static Md5Algorithm getInstance() {
		return INSTANCE;
	}

	/**
	 * Signs the sorted parameter string with the merchant key: the lower-case hex MD5 of
	 * content + "&key=" + key, taken over UTF-8 bytes.
	 */
	public String sign(String content, String key) {
		return MD5Util.getMD5String(content + "&key=" + key);
	}
}
