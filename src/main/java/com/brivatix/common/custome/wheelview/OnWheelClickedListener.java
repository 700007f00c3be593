package com.brivatix.common.custome.wheelview;

/**
 * Callback for a tap on a wheel item, given by its index.
 */
public interface OnWheelClickedListener {

	/**
	 * 当前item选中监听
	 * 
	 * @param wheel
	 * @param itemIndex
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
