package com.brivatix.common.custome.viewpagerindicator;

/**
 * Supplies an icon per page; getCount mirrors PagerAdapter so an indicator can size itself from
 * this interface alone.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
	
	// From PagerAdapter
	public int getCount();
}
