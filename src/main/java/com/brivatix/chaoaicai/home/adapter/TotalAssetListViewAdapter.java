/*
 * Fills each row of a two-sided asset list from an ItemInfo, relying on CommonAdapter to inflate
 * itemLayoutId and pass convert one ViewHolder per row.
 */
package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.adapter.CommonAdapter;
import com.brivatix.common.adapter.ViewHolder;
import com.brivatix.model.ItemInfo;

import java.util.List;

public class TotalAssetListViewAdapter extends CommonAdapter<ItemInfo> {

	public TotalAssetListViewAdapter(Context context, int itemLayoutId, List<ItemInfo> datas) {
		super(context, itemLayoutId, datas);
	}

	@Override
	public void convert(ViewHolder holder, ItemInfo item) {
		// Each ViewHolder setter returns the holder, so the calls chain. The right-hand text is
		// forced to size 15f whatever the layout sets.
		holder.setText(R.id.lv_tv_left, item.getLeftValueString()).setText(R.id.lv_tv_right, item.getRightValueString()).
				setTextSize(R.id.lv_tv_right, 15f).setImageResource(R.id.lv_img_left, item.getLeftImg()).setImageResource(R.id
				.lv_img_right, item.getRightImg());

	}
}
