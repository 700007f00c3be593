/*
 * Callback for a WheelView value change, receiving the old and new values.
 */
package com.brivatix.common.custome.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
