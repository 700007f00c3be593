package com.brivatix.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter for rows of one layout. Subclasses only bind an item to its row in convert;
 * inflating and recycling the row views is done here through ViewHolder. The list is kept by
 * reference, so changes to it show after notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, int itemLayoutId, List<T> datas) {
		this.mContext = context;
		this.mItemLayoutId = itemLayoutId;
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Fills one row. The holder may come from a recycled row, so every view that an item can
	 * change should be set here.
	 */
	public abstract void convert(ViewHolder holder, T item);
}
