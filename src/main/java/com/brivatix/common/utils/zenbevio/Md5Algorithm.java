package com.brivatix.common.utils.zenbevio;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
		return md5Hex(content + "&key=" + key);
	}

	private static String md5Hex(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0x0F, 16));
				hex.append(Character.forDigit(b & 0x0F, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has MD5.
			throw new IllegalStateException(e);
		}
	}
}
