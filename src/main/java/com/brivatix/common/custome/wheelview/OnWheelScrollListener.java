package com.brivatix.common.custome.wheelview;

/**
 * Start and finish callbacks bracket a single scroll of the wheel.
 */
public interface OnWheelScrollListener {
	/**
	 * 滑动开始事件
	 * 
	 * @param wheel
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滑动结束事件
	 * 
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
