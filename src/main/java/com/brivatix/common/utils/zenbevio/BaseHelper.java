package com.brivatix.common.utils.zenbevio;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * JSON and signing-string helpers for the payment requests.
 */
public class BaseHelper {

	/**
	 * The object as a JSON string; null properties are left out.
	 */
	public static String toJSONString(Object obj) {
		return JSON.toJSONString(obj);
	}

	/**
	 * The string to sign: key=value for each property of the order with a non-empty value, sorted
	 * by key and joined with '&'. The sign itself is never part of it.
	 */
	public static String sortParam(PayOrder order) {
		@SuppressWarnings("unchecked")
		Map<String, Object> props = (Map<String, Object>) JSON.toJSON(order);
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(props).entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if ("sign".equals(key) || value == null || value.toString().length() == 0) {
				continue;
			}
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(key).append('=').append(value);
		}
		return content.toString();
	}

	/**
	 * Parses a JSON object; text that is null or no JSON object gives an empty object.
	 */
	public static JSONObject string2JSON(String str) {
		if (str != null) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				// falls through to the empty object
			}
		}
		return new JSONObject();
	}
}
