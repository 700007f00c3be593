package com.brivatix.common.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Turns a server reply into its model with fastjson, as the rest of the app parses. Text that is
 * no valid JSON for the type throws com.alibaba.fastjson.JSONException; empty text gives null.
 */
public class JsonUtil {

	public static <T> T toBean(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * For a generic model type, such as the one a Gson TypeToken keeps.
	 */
	public static <T> T toBean(String json, Type type) {
		return JSON.parseObject(json, type);
	}
}
