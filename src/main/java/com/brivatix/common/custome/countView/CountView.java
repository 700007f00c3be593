/*
 * Counts the displayed money amount up from 0 to a target over one second with a ValueAnimator,
 * formatting each frame; a new call or detaching from the window cancels the running count.
 */
package com.brivatix.common.custome.countView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that can count a money amount up from 0 to its value.
 */
public class CountView extends TextView {
	private static final long DURATION = 1000;// 动画时长

	private ValueAnimator mAnimator;

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 数字从0跳动到number, 保留两位小数, 千分位分隔. The last frame shows number exactly.
	 */
	public void showNumberWithAnimation(final float number) {
		// Cancelling first keeps an older count's frames from overwriting the new one.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// For example 1234.5 shows as 1,234.50 and 0.5 as 0.50.
		final DecimalFormat format = new DecimalFormat("#,##0.00");
		mAnimator = ValueAnimator.ofFloat(0f, number);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(format.format(animation.getAnimatedValue()));
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops frames from calling setText after the view has left the window.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
