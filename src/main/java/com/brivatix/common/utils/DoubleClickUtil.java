package com.brivatix.common.utils;

import android.os.SystemClock;

/**
 * Debounces taps on buttons that send a request or open a dialog.
 */
public class DoubleClickUtil {

	private static final long INTERVAL = 800;

	private static long lastClickTime = -INTERVAL;

	/**
	 * True for a tap less than 800 ms after the last accepted one; such a tap is not recorded,
	 * so the window runs from the last tap that went through. A tap at the same or an earlier
	 * uptime than the recorded one (a clock that was reset) is accepted.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		boolean fast = now > lastClickTime && now - lastClickTime < INTERVAL;
		if (!fast) {
			lastClickTime = now;
		}
		return fast;
	}
}
