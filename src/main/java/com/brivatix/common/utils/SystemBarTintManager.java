package com.brivatix.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar and navigation bar. The activity sets
 * FLAG_TRANSLUCENT_STATUS / FLAG_TRANSLUCENT_NAVIGATION first; for each bar whose flag is set a
 * plain view of the bar's height is laid over the top or bottom of the decor view, and
 * setTintColor paints both views. A bar whose flag is not set gets no view.
 */
public class SystemBarTintManager {

	private View statusBarTintView;
	private View navBarTintView;

	public SystemBarTintManager(Activity activity) {
		Window window = activity.getWindow();
		ViewGroup decorView = (ViewGroup) window.getDecorView();
		int flags = window.getAttributes().flags;
		Resources res = activity.getResources();
		int statusBarHeight = getSystemDimen(res, "status_bar_height");
		int navBarHeight = hasNavigationBar(res) ? getSystemDimen(res, "navigation_bar_height") : 0;
		boolean statusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		boolean navBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0 && navBarHeight > 0;
		if (statusBarAvailable) {
			statusBarTintView = addTintView(activity, decorView, statusBarHeight, Gravity.TOP);
		}
		if (navBarAvailable) {
			navBarTintView = addTintView(activity, decorView, navBarHeight, Gravity.BOTTOM);
		}
	}

	private static View addTintView(Activity activity, ViewGroup decorView, int height, int gravity) {
		View view = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
		view.setVisibility(View.GONE);
		decorView.addView(view);
		return view;
	}

	private static int getSystemDimen(Resources res, String name) {
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** True when the screen has a soft navigation bar. */
	public static boolean hasNavigationBar(Resources res) {
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && res.getBoolean(id);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (statusBarTintView != null) {
			statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		if (navBarTintView != null) {
			navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setTintColor(int color) {
		if (statusBarTintView != null) {
			statusBarTintView.setBackgroundColor(color);
		}
		if (navBarTintView != null) {
			navBarTintView.setBackgroundColor(color);
		}
	}
}
