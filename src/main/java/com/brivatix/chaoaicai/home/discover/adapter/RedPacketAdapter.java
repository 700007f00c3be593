/*
 * Binds red-packet rows showing amount, name, info and validity range, and marks at most one row
 * as selected. changeSelected stores the chosen position in mSelect and redraws the list. getView
 * then styles each row as selected, usable or unusable through chageColor. chageColor works on the
 * mHolder field, which getView points at the current row just before, so it must run after that
 * assignment within the same getView call.
 */
package com.brivatix.chaoaicai.home.discover.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.model.ext.RedenvelopeDataExt;

import java.util.List;

/**
 * @category 投资红包适配器
 */
public class RedPacketAdapter extends BaseAdapter {
	private Context mContext;
	private List<RedenvelopeDataExt> mListData;
	/**
	 * Selected position; -1 means none, since no real position is negative.
	 */
	int mSelect = -1;

	public RedPacketAdapter(Context context, List<RedenvelopeDataExt> list) {
		mContext = context;
		mListData = list;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int item) {
		return mListData.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Kept as a field so chageColor can style the row getView is binding right now.
	 */
	ViewHolder mHolder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_redpacket_item, null);
			mHolder.iconTv = (TextView) convertView.findViewById(R.id.discover_redpacket_money_icon);
			mHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			mHolder.nameTv = (TextView) convertView.findViewById(R.id.discover_redpacket_mane);
			mHolder.infoTv = (TextView) convertView.findViewById(R.id.discover_redpacket_info);
			mHolder.timeTv = (TextView) convertView.findViewById(R.id.discover_redpacket_time);
			mHolder.mImg = (ImageView) convertView.findViewById(R.id.discover_redpacket_checkimg);
			mHolder.imgFlag = (ImageView) convertView.findViewById(R.id.img_flag);
			mHolder.mRootLinearLayout = (LinearLayout) convertView.findViewById(R.id.discover_redpacket_base_linearlayout);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The currency sign is drawn at 12dp and the amount at 20dp, all in bold. For example,
		// amount 50 gives "¥50", with span 0..1 at 12dp and span 1..3 at 20dp.
		SpannableString strMoney = new SpannableString("¥" + mListData.get(position).getRedenvelopeAmt());
		strMoney.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		strMoney.setSpan(new AbsoluteSizeSpan(20, true), 1, strMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		strMoney.setSpan(new StyleSpan(Typeface.BOLD), 0, strMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mHolder.iconTv.setText(strMoney);
		mHolder.nameTv.setText(mListData.get(position).getRedenvelopeName());
		mHolder.infoTv.setText(mListData.get(position).getInfo());
		mHolder.timeTv.setText(mListData.get(position).getStartDate() + "至" + mListData.get(position).getEndDate() + "有效");

		// Selection takes priority, so a selected row gets the selected style even when isCanUse
		// is false.
		if (mSelect == position) {
			chageColor(1);
		} else if (mListData.get(position).isCanUse()) {
			chageColor(0);
		} else {
			chageColor(2);
		}

		return convertView;
	}

	// 0是可用的颜色 1是选中时的颜色 2是不可用颜色
	private void chageColor(int code) {
		// Codes 0 and 1 differ only in whether the check mark shows; code 2 sets every text to the
		// disabled color and swaps the flag image; any other code changes nothing.
		int color;
		color = mContext.getResources().getColor(R.color.col_f64f);
		switch (code) {
			case 0:
				mHolder.iconTv.setTextColor(color);
				mHolder.tvType.setTextColor(mContext.getResources().getColor(R.color.col_29));
				mHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.col_29));
				mHolder.infoTv.setTextColor(mContext.getResources().getColor(R.color.col_6));
				mHolder.timeTv.setTextColor(mContext.getResources().getColor(R.color.light_gray2));
				mHolder.mImg.setVisibility(View.GONE);
				mHolder.imgFlag.setImageResource(R.drawable.ic_red_bag_flag);
				break;
			case 1:
				mHolder.iconTv.setTextColor(color);
				mHolder.tvType.setTextColor(mContext.getResources().getColor(R.color.col_29));
				mHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.col_29));
				mHolder.infoTv.setTextColor(mContext.getResources().getColor(R.color.col_6));
				mHolder.timeTv.setTextColor(mContext.getResources().getColor(R.color.light_gray2));
				mHolder.mImg.setVisibility(View.VISIBLE);
				mHolder.imgFlag.setImageResource(R.drawable.ic_red_bag_flag);
				break;
			case 2:
				mHolder.iconTv.setTextColor(mContext.getResources().getColor(R.color.redbag_disable_color));
				mHolder.tvType.setTextColor(mContext.getResources().getColor(R.color.redbag_disable_color));
				mHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.redbag_disable_color));
				mHolder.infoTv.setTextColor(mContext.getResources().getColor(R.color.redbag_disable_color));
				mHolder.timeTv.setTextColor(mContext.getResources().getColor(R.color.redbag_disable_color));
				mHolder.mImg.setVisibility(View.GONE);
				mHolder.imgFlag.setImageResource(R.drawable.ic_has_used_flag);
				break;
		}

	}

	public void changeSelected(int positon) {
		// Redraws only when the position changes; passing -1 clears the selection.
		if (positon != mSelect) {
			mSelect = positon;
			notifyDataSetChanged();
		}
	}

	/**
	 * Child views of one row, cached in its tag.
	 */
	class ViewHolder {
		TextView iconTv; // 金额
		TextView tvType;  //红包分类
		TextView nameTv; // 红包名字
		TextView infoTv; // 红包简介
		TextView timeTv; // 使用时间
		ImageView mImg; // 选中对勾
		ImageView imgFlag;
		LinearLayout mRootLinearLayout;
	}
}
