package com.brivatix.common.custome.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are inflated from one layout and show the text of getItemText in the
 * TextView with the given id. It has no empty item, and its items do not change, so it keeps no
 * data set observers.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected LayoutInflater inflater;
	/** Item layout. */
	protected int itemResourceId;
	/** Id of the TextView in the item layout. */
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 获取Item显示的文字
	 *
	 * @param index 下标, in [0, getItemsCount())
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
