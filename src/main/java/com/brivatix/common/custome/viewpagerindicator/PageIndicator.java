package com.brivatix.common.custome.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener so the indicator can itself be registered on the bound pager to
 * follow page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

    /**
    * Set the current page.
    * @param currentItem
    */
	void setCurrentItem(int currentItem);

    /**
    * Set a page change listener which will receive forwarded events.
    * @param listener
    */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
    * Notify the indicator that the fragment list has changed.
    */
	void notifyDataSetChanged();
}
