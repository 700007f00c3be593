package com.brivatix.common.custome.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based wheel adapter. getItem may reuse cachedView instead of inflating a new view, and may
 * return null. Registered observers are the way the wheel learns about data changes.
 */
public interface WheelViewAdapter {
	/**
	 * 获得Wheel的Item数量
	 *
	 * @return  The count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Wheel Item 数据
	 *
	 * @return  The wheel item View or null.
	 * @param index		The index of wheel item
	 * @param cachedView  WheelView 的Item项
	 * @param parent  WheelView 的View
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * WhellView空数据显示
	 *
	 * @return  The empty item View or null.
	 * @param cachedView  The old view or null
	 * @param parent  WheelView 的View
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册数据观察者
	 *
	 * @param observer  The observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销数据观察者
	 *
	 * @param observer  The observer to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
