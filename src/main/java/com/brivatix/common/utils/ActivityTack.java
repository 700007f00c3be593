package com.brivatix.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first. An activity is added when it is created and removed when it
 * is destroyed, so that screens deep in a flow can close the ones above a target, or all of them.
 */
public class ActivityTack {

	private static final ActivityTack tack = new ActivityTack();

	private final List<Activity> activityList = new ArrayList<Activity>();

	private ActivityTack() {
	}

	public static ActivityTack getInstanse() {
		return tack;
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Finishes the activity and drops it from the stack.
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activityList.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every activity above the newest one of the given class, which stays open. With no
	 * such activity in the stack, all are finished.
	 */
	public void popUntilActivity(Class<?> cls) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity activity = activityList.get(i);
			if (activity.getClass().equals(cls)) {
				break;
			}
			popActivity(activity);
		}
	}

	/**
	 * Finishes all activities. The process itself is left running.
	 */
	public void exit() {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			popActivity(activityList.get(i));
		}
	}
}
