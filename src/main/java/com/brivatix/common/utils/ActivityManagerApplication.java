package com.brivatix.common.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Activities registered by name so that a later screen can close them. Registering a second
 * activity under a name replaces the first.
 */
public class ActivityManagerApplication {

	private static final Map<String, Activity> destoryMap = new HashMap<String, Activity>();

	public static void addDestoryActivity(Activity activity, String activityName) {
		destoryMap.put(activityName, activity);
	}
}
