/*
 * Lists trade records by month: each adapter row is one TradeData, and its transactions are
 * inflated as child views into the row's ll_container on every bind. getView compares each row's
 * month with the month of the row above. That decides whether the month header shows and whether
 * the first transaction draws a connecting top line. Rows therefore depend on list order, and
 * entries for the same month are expected to be next to each other. The sign of each transaction
 * picks its text colors.
 */
package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.phasetwo.model.TradeData;
import com.brivatix.chaoaicai.phasetwo.model.TradeDetailsData;

import java.util.List;

/**
 * 交易记录适配器
 *
 */
public class XTradeAdapter extends BaseAdapter {
	private final Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Read on every call, so it must be non-null. Its order decides which month headers appear.
	 */
	List<TradeData> tradeDate;
	private int redColor;
	private int lastposition = 0;
	/**
	 * Set on each bind and read only by that same bind's loop; it is true when this row shares its
	 * month with the row above.
	 */
	boolean isShowLine = false;

	/**
	 * 构造函数
	 */
	public XTradeAdapter(Context context, List<TradeData> mtradeDate) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.tradeDate = mtradeDate;
		redColor = mContext.getResources().getColor(R.color.app_theme_color);
	}

	@Override
	public int getCount() {
		return tradeDate.size() < 0 ? 0 : tradeDate.size();
	}

	@Override
	public Object getItem(int position) {
		return tradeDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.trade_xlist_item_header, null);
			holder.headerTV = (TextView) convertView.findViewById(R.id.trade_header_tv);
			holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
			mInflater.inflate(R.layout.tradr_xlist_main, null);
		}
		// Position 0 always shows its month header. Row 3 compares its month with row 2's and
		// hides the header when they match, so one header covers a run of equal months.
		if (position == 0) {
			isShowLine = false;
			holder.headerTV.setVisibility(View.VISIBLE);
			holder.headerTV.setText(tradeDate.get(position).getMonth());
		} else {
			lastposition = position - 1;
			if (tradeDate.get(position).getMonth().equals(tradeDate.get(lastposition).getMonth())) {
				isShowLine = true;
				holder.headerTV.setVisibility(View.GONE);
				holder.headerTV.setText(tradeDate.get(position).getMonth());
			} else {
				isShowLine = false;
				holder.headerTV.setVisibility(View.VISIBLE);
				holder.headerTV.setText(tradeDate.get(position).getMonth());
			}
		}
		List<TradeDetailsData> items = tradeDate.get(position).getTranList();
		// A recycled row still holds the transaction views of the record it showed before, so they
		// are removed before the new ones are added.
		holder.ll_container.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			View subview = mInflater.inflate(R.layout.tradr_xlist_main, null);
			holder.ll_container.addView(subview);
			// The holder's transaction fields are pointed at each new subview in turn, so after
			// the loop they refer only to the last one.
			holder.tv_operator = (TextView) subview.findViewById(R.id.tv_operator);
			holder.tv_amcount = (TextView) subview.findViewById(R.id.tv_amcount);
			holder.tv_type = (TextView) subview.findViewById(R.id.tv_type);
			holder.tv_type_time = (TextView) subview.findViewById(R.id.tv_type_time);
			holder.item_line = subview.findViewById(R.id.item_line);
			holder.item_line_top = subview.findViewById(R.id.item_line_top);
			// Only the first transaction of a continuing month gets the top line, which joins it
			// visually to the row above.
			if (i == 0) {
				if (isShowLine) {
					holder.item_line_top.setVisibility(View.VISIBLE);
				} else {
					holder.item_line_top.setVisibility(View.GONE);
				}
			} else {
				holder.item_line_top.setVisibility(View.GONE);
			}
			if (items.get(i).getSign().equals("-")) {
				holder.tv_operator.setTextColor(mContext.getResources().getColor(R.color.trade_item_sign1));
				holder.tv_amcount.setTextColor(mContext.getResources().getColor(R.color.trade_item_sign1));
			} else if (items.get(i).getSign().equals("+")) {
				holder.tv_operator.setTextColor(mContext.getResources().getColor(R.color.trade_item_sign2));
				holder.tv_amcount.setTextColor(mContext.getResources().getColor(R.color.trade_item_sign2));
			} else {
				holder.tv_amcount.setTextColor(mContext.getResources().getColor(R.color.trade_item_sign2));
			}
			// The divider below a transaction is hidden on the last one, so no line trails the
			// group.
			if (i == items.size() - 1) {
				holder.item_line.setVisibility(View.GONE);
			} else {
				holder.item_line.setVisibility(View.VISIBLE);
			}
			holder.tv_operator.setText(items.get(i).getSign());
			holder.tv_amcount.setText(items.get(i).getAmount());
			holder.tv_type.setText(items.get(i).getSubjectName());
			holder.tv_type_time.setText(items.get(i).getFlowDate());
		}
		return convertView;
	}


	class HeaderViewHolder {
		TextView headerTV;
		TextView tv_operator;
		TextView tv_amcount;
		TextView tv_type;
		TextView tv_type_time;
		LinearLayout ll_container;
		View item_line;
		View item_line_top;
	}
}
