package com.brivatix.chaoaicai.home.discover;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 底部栏随列表滑动显示/隐藏的动画
 * Fade in slides the bar back to its place and makes it opaque; fade out slides it down by its
 * own height and makes it transparent. A new call on the same view cancels the one still
 * running, starting from wherever that one stopped.
 */
public class DiscoverAnimation {

	/** 动画时长(毫秒) */
	private static final long DURATION = 300;

	/**
	 * 底部导航栏滑入
	 */
	public static void BottomFadeIn(View view) {
		if (view == null) {
			return;
		}
		view.animate().translationY(0).alpha(1f).setDuration(DURATION).start();
	}

	/**
	 * 底部导航栏滑出
	 */
	public static void BottomFadeOut(View view) {
		if (view == null) {
			return;
		}
		view.animate().translationY(view.getHeight()).alpha(0f).setDuration(DURATION).start();
	}

	/**
	 * 充值/提现栏滑入: the layout is made visible first, so its buttons can be tapped again.
	 */
	public static void BottomFadeInRe(RelativeLayout layout) {
		if (layout == null) {
			return;
		}
		layout.setVisibility(View.VISIBLE);
		BottomFadeIn(layout);
	}

	/**
	 * 充值/提现栏滑出: once the slide ends the layout turns invisible, so its hidden buttons take
	 * no taps. A fade in that starts before then cancels this one, and the layout stays visible.
	 */
	public static void BottomFadeOutRe(final RelativeLayout layout) {
		if (layout == null) {
			return;
		}
		layout.animate().translationY(layout.getHeight()).alpha(0f).setDuration(DURATION)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						layout.setVisibility(View.INVISIBLE);
					}
				}).start();
	}
}
