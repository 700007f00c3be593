package com.brivatix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * All settings of the app live in one SharedPreferences file. Objects are stored as Base64 text
 * of their Java serialization, so saveObj needs a Serializable value.
 */
public class SharePrefUtil {

	private static final String TAG = "SharePrefUtil";
	private static final String SP_NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		getSp(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getSp(context).getLong(key, defValue);
	}

	/**
	 * A value that cannot be serialized is logged and leaves the stored one as it was.
	 */
	public static void saveObj(Context context, String key, Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			saveString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
		} catch (IOException e) {
			Log.e(TAG, "saveObj " + key, e);
		}
	}

	/**
	 * Returns null when nothing is stored under the key or the stored text cannot be read back.
	 */
	public static Object getObj(Context context, String key) {
		String text = getString(context, key, null);
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			Log.e(TAG, "getObj " + key, e);
			return null;
		}
	}

	public static void removeKey(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}

	/**
	 * Removes a text value and returns what it was, or defValue when none was stored.
	 */
	public static String removeKey(Context context, String key, String defValue) {
		String value = getString(context, key, defValue);
		removeKey(context, key);
		return value;
	}
}
