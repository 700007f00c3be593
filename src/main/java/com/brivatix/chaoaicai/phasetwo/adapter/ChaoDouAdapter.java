/*
 * Binds a list of CoinMessage items to rows of chaodou_item through a ViewHolder kept in each
 * row's tag. getView reuses a recycled row's holder when there is one, then writes all four text
 * views and the colour of the sign and number from the item at that position.
 */
package com.brivatix.chaoaicai.phasetwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.phasetwo.model.CoinMessage;

import java.util.List;

/**
 * 我的超豆: the latest coin flow, one entry per row with what it was for, its time and the signed
 * number of coins ("-" in one colour, anything else in the other, as in the trade list).
 */
public class ChaoDouAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; changes to the list show only after notifyDataSetChanged, which is how
	 * the detail subclass gets more entries.
	 */
	private List<CoinMessage> dataList;

	public ChaoDouAdapter(Context context, List<CoinMessage> dataList) {
		this.mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chaodou_item, parent, false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.chaodou_item_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.chaodou_item_time);
			holder.tv_sign = (TextView) convertView.findViewById(R.id.chaodou_item_sign);
			holder.tv_num = (TextView) convertView.findViewById(R.id.chaodou_item_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CoinMessage item = dataList.get(position);
		holder.tv_name.setText(item.getCoinName());
		holder.tv_time.setText(item.getCoinTime());
		holder.tv_sign.setText(item.getSign());
		holder.tv_num.setText(item.getCoinNum());
		// equals on the literal copes with a null sign, which falls to trade_item_sign2 like any
		// value other than "-".
		int color = "-".equals(item.getSign()) ? R.color.trade_item_sign1 : R.color.trade_item_sign2;
		// Both colours are set on every bind, since a recycled row still has the colour of its
		// last entry.
		holder.tv_sign.setTextColor(mContext.getResources().getColor(color));
		holder.tv_num.setTextColor(mContext.getResources().getColor(color));
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_time;
		TextView tv_sign;
		TextView tv_num;
	}
}
