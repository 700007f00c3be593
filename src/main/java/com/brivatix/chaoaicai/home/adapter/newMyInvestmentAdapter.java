/*
 * Shows the user's investments, one MyLoanInfoEntity per row, choosing the label, profit figure,
 * status text and date by the entry's status string. getView reuses rows through a ViewHolder kept
 * as the view tag. setData replaces the list contents and addData appends to them; both create the
 * list when it is null and then refresh the ListView.
 */
package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.MyLoanInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class newMyInvestmentAdapter extends BaseAdapter{
	 private List<MyLoanInfoEntity> mOverInfos;
	 private LayoutInflater mInflater;
	 private Context mContext;

	public newMyInvestmentAdapter(Context context, List<MyLoanInfoEntity> mOverList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// A non-null list is used as given, so setData and addData later change that same object
		// in place.
		mOverInfos = mOverList;
	}

	@Override
	public int getCount() {
		return mOverInfos == null ? 0 : mOverInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Null-safe, unlike getView, which indexes mOverInfos directly.
		return mOverInfos == null ? null : mOverInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mOverInfos == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflating against parent with attachToRoot false keeps the root's layout params
			// without adding the view to parent.
			convertView = mInflater.inflate(R.layout.newmyinvestmentadapter,
					parent, false);
			mHolder.titleImg = (ImageView) convertView.findViewById(R.id.mg_img);
			mHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			mHolder.tvAmounts = (TextView) convertView.findViewById(R.id.tv_amounts);
			mHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			mHolder.tvProfit = (TextView) convertView.findViewById(R.id.tv_profit);
			mHolder.tvStuteType = (TextView) convertView.findViewById(R.id.tv_stutetype);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A null status throws NullPointerException here. Any status outside 0–4 shows no status,
		// profit, date or icon.
		switch (mOverInfos.get(position).getStatus()) {
			// Statuses "0" to "2" share the bidding layout: progress with a % sign as the figure
			// and the formatted invest time as the date.
			case "0":
			case "1":
			case "2":
				mHolder.titleImg.setVisibility(View.GONE);
				mHolder.tvStuteType.setText("投标进度");
				mHolder.tvProfit.setText(mOverInfos.get(position).getProgress()+"%");
				mHolder.tvStatus
						.setText("投标中");
				mHolder.tvDate.setText(StringUtils.getFormatDate(mOverInfos.get(position).getInvestTime()));
				break;
			// The status text is the same in both branches; getDueRemind equal to "1" only decides
			// whether the reminder icon shows.
			case "3"://到期末-还款中
				mHolder.tvStuteType.setText("参考总收益");
				mHolder.tvProfit.setText(StringUtils.getFormatMoney(mOverInfos.get(position).getPreIncome()));
				mHolder.tvDate.setText(StringUtils.getFormatDate(mOverInfos.get(position).getLastRepayTime()));
				if ("1".equals(mOverInfos.get(position).getDueRemind())){
					mHolder.tvStatus
							.setText("到期");
					mHolder.titleImg.setVisibility(View.VISIBLE);
				}
				else {
					mHolder.titleImg.setVisibility(View.GONE);
					mHolder.tvStatus
							.setText("到期");
				}
				break;
			// The close-off time is shown as given, without the getFormatDate call used by the
			// other branches.
			case "4"://已结清
				mHolder.titleImg.setVisibility(View.GONE);
				mHolder.tvStuteType.setText("到账总收益");
				mHolder.tvProfit.setText(StringUtils.getFormatMoney(mOverInfos.get(position).getPreIncome()));
				mHolder.tvStatus
						.setText("结清");
				mHolder.tvDate.setText(mOverInfos.get(position).getCloseOffTime());
				break;
			// Clearing every field keeps a recycled row from showing the previous entry's values.
			default:
				mHolder.titleImg.setVisibility(View.GONE);
				mHolder.tvStuteType.setText("");
				mHolder.tvProfit.setText("");
				mHolder.tvStatus.setText("");
				mHolder.tvDate.setText("");
				break;
		}
		// Name and amount are set for every status, including unknown ones.
		mHolder.titleTv.setText(mOverInfos.get(position)
				.getLoanName());
		mHolder.tvAmounts.setText(mOverInfos.get(position).getInvestAmount());

		return convertView;
	}
	class ViewHolder {
		TextView titleTv;//项目名称
		TextView tvDate;//日期
		TextView tvAmounts;//金额
		TextView tvStatus;//状态
		TextView tvProfit;//参考总收益
		TextView tvStuteType;//投标进度
		ImageView titleImg;//到期提醒图标
	}


	/**
	 * Clears before adding, so passing null leaves the list empty and still refreshes the view.
	 */
	public void setData(List<MyLoanInfoEntity> loanInfoEntities) {
		if (mOverInfos == null) {
			mOverInfos = new ArrayList<MyLoanInfoEntity>();
		}

		mOverInfos.clear();

		if (loanInfoEntities != null)
			mOverInfos.addAll(loanInfoEntities);

		notifyDataSetChanged();
	}

	/**
	 * Appends to the current contents; null adds nothing but still triggers a refresh.
	 */
	public void addData(List<MyLoanInfoEntity> loanInfoEntities) {
		if (mOverInfos == null) {
			mOverInfos = new ArrayList<MyLoanInfoEntity>();
		}

		if (loanInfoEntities != null)
			mOverInfos.addAll(loanInfoEntities);

		notifyDataSetChanged();
	}
}
