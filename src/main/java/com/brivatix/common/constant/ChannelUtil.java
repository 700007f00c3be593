/*
 * Reads a channel list from a bundled properties file and looks up a channel code by name in a
 * JSON array stored in shared preferences. getChannelsFromProperties returns the raw "channels"
 * property text; getChannelCode parses the "channels" preference value and returns the code of the
 * first entry with that name, or "" when the value is empty or nothing matches.
 */
package com.brivatix.common.constant;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.common.utils.SharePrefUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelUtil {
	public static String getChannelsFromProperties() {

		String channels = "";
		Properties properties = new Properties();
		InputStream inputStream = ChannelUtil.class.getResourceAsStream("/assets/channel.properties");
		try {
			properties.load(inputStream);
			// getProperty returns null when the key is missing; on a read error the empty default
			// is returned.
			channels = properties.getProperty("channels");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channels;

	}

	public static String getChannelCode(Context context, String channelName) {
		String channelCode = "";
		String channels = SharePrefUtil.getString(context, "channels", "");
		if(!CommonFunctionUtils.isEmpty(channels)){
			JSONArray array = JSON.parseArray(channels);
			if (array != null) {
				int size = array.size();
				for (int i = 0; i < size; i++) {
					String tempChannelName = array.getJSONObject(i).getString("channelName");
					// Entries with an empty name are skipped and the loop stops at the first exact
					// match.
					if (!CommonFunctionUtils.isEmpty(tempChannelName)
							&&tempChannelName.equals(channelName)) {
						channelCode = array.getJSONObject(i).getString("channelCode");
						break;
					}
				}
			}
		}
		return channelCode;
	}
}
