package com.brivatix.common.custome.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for the home tabs: pages change only through setCurrentItem (the tab indicator), not
 * by swiping, so horizontal gestures reach the pages and the drawer.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Switches without the sliding animation.
	 */
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}
}
