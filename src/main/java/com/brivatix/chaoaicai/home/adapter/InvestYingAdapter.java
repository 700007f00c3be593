/*
 * Binds a list of InvestLoanInfo records to list rows, one myinvest_pager_list_loaningitem layout
 * per record. getView reuses recycled rows through a ViewHolder kept in the view tag. It picks the
 * icon, progress drawable, accent color and background from the record's type and isDayLoan flag,
 * then fills in the name, progress, investment date, rate, amount and term. The list is read from
 * the public mLoanInfos field on every call, so it must be set before the adapter is attached, and
 * callers who change it must call notifyDataSetChanged themselves.
 */
package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.InvestLoanInfo;

import java.util.List;

public class InvestYingAdapter extends BaseAdapter {
	/**
	 * Backing list. The one-argument constructor leaves it null, so a caller must assign it before
	 * getCount runs.
	 */
	public List<InvestLoanInfo> mLoanInfos;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Accent color for the progress and rate text, kept as a field between getView calls. A record
	 * whose type matches no switch case is drawn with the color set by the previously bound row,
	 * or with 0 if no case has run yet.
	 */
	int txtColor;

	/**
	 * Leaves mLoanInfos unset, so the caller must fill the public field before the adapter is
	 * used.
	 */
	public InvestYingAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public InvestYingAdapter(Context context, List<InvestLoanInfo> mLoanList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mLoanInfos = mLoanList;
	}

	@Override
	public int getCount() {
		return mLoanInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mLoanInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when the list is reordered or resized.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Only a freshly inflated row looks up its child views. A recycled row gets the same
		// holder back from its tag, which avoids findViewById on every scroll.
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it; the list adds the row itself.
			convertView = mInflater.inflate(R.layout.myinvest_pager_list_loaningitem, parent, false);
			mHolder.titleImg = (ImageView) convertView.findViewById(R.id.myinvest_list_loaningitem_l);
			mHolder.titleTv = (TextView) convertView.findViewById(R.id.myinvest_list_loaningitem_titlel);
			mHolder.mBar = (ProgressBar) convertView.findViewById(R.id.myinvest_list_loaningitem_progBar01);
			mHolder.progressTv = (TextView) convertView.findViewById(R.id.myinvest_loaningitem_progBar_precentl);
			mHolder.dateTv = (TextView) convertView.findViewById(R.id.myinvest_list_loaningitem_date);
			mHolder.rateTv = (TextView) convertView.findViewById(R.id.myinvest_list_loaningitem_ratel);
			mHolder.LoanMoneyTv = (TextView) convertView.findViewById(R.id.myinvest_list_loaningitem_meonyl);
			mHolder.DeadLineTv = (TextView) convertView.findViewById(R.id.myinvest_list_loaningitem_mouthl);
			mHolder.loaning_progress = (RelativeLayout) convertView.findViewById(R.id.loaning_progress);
			mHolder.setbg = (LinearLayout) convertView.findViewById(R.id.setbg);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The type string must parse as an integer, or NumberFormatException is thrown. Types 0, 1
		// and 2 differ only in icon, color and bar drawable. Within each of them, an isDayLoan of
		// "1" hides loaning_progress and uses the plain background, while any other value shows it
		// with the loaning background.
		int type = Integer.parseInt(mLoanInfos.get(position).getType());
		switch (type) {
			case 0:
				if (mLoanInfos.get(position).getIsDayLoan().equals("1")) {
					mHolder.titleImg.setImageResource(R.drawable.myinvest_title_disperse_icon);
					txtColor = mContext.getResources().getColor(R.color.progress_color_orange);
					mHolder.mBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_sanbiao_color));
					mHolder.loaning_progress.setVisibility(View.INVISIBLE);
					mHolder.setbg.setBackgroundResource(R.drawable.myinvest_list_bg);
				} else {
					mHolder.titleImg.setImageResource(R.drawable.myinvest_title_disperse_icon);
					txtColor = mContext.getResources().getColor(R.color.progress_color_orange);
					mHolder.mBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_sanbiao_color));
					mHolder.loaning_progress.setVisibility(View.VISIBLE);
					mHolder.setbg.setBackgroundResource(R.drawable.myinvest_list_lonaing_bg);
				}
				break;
			case 1:
				if (mLoanInfos.get(position).getIsDayLoan().equals("1")) {
					mHolder.titleImg.setImageResource(R.drawable.myinvest_title_ying_icon);
					txtColor = mContext.getResources().getColor(R.color.progress_color_red);
					mHolder.mBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_ying_color));
					mHolder.loaning_progress.setVisibility(View.INVISIBLE);
					mHolder.setbg.setBackgroundResource(R.drawable.myinvest_list_bg);
				} else {
					mHolder.titleImg.setImageResource(R.drawable.myinvest_title_ying_icon);
					txtColor = mContext.getResources().getColor(R.color.progress_color_red);
					mHolder.mBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_ying_color));
					mHolder.loaning_progress.setVisibility(View.VISIBLE);
					mHolder.setbg.setBackgroundResource(R.drawable.myinvest_list_lonaing_bg);
				}
				break;
			case 2:
				if (mLoanInfos.get(position).getIsDayLoan().equals("1")) {
					mHolder.titleImg.setImageResource(R.drawable.myinvest_title_new_icon);
					txtColor = mContext.getResources().getColor(R.color.progress_color_green);
					mHolder.mBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_new_color));
					mHolder.loaning_progress.setVisibility(View.INVISIBLE);
					mHolder.setbg.setBackgroundResource(R.drawable.myinvest_list_bg);
				} else {
					mHolder.titleImg.setImageResource(R.drawable.myinvest_title_new_icon);
					txtColor = mContext.getResources().getColor(R.color.progress_color_green);
					mHolder.mBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_new_color));
					mHolder.loaning_progress.setVisibility(View.VISIBLE);
					mHolder.setbg.setBackgroundResource(R.drawable.myinvest_list_lonaing_bg);
				}
				break;
			// Type 4 ignores isDayLoan and always uses the plain background with loaning_progress
			// hidden.
			case 4:
				mHolder.titleImg.setImageResource(R.drawable.tiyan_title_new_icon);
				txtColor = mContext.getResources().getColor(R.color.progress_color_green);
				mHolder.mBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_new_color));
				mHolder.loaning_progress.setVisibility(View.INVISIBLE);
				mHolder.setbg.setBackgroundResource(R.drawable.myinvest_list_bg);
				break;
			// Other types change none of the icon, bar drawable, visibility or background, so a
			// recycled row keeps those from the record it showed before.
			default:
				break;
		}
		mHolder.progressTv.setTextColor(txtColor);
		mHolder.rateTv.setTextColor(txtColor);
		mHolder.titleTv.setText(mLoanInfos.get(position).getLoanName());
		// A progress of "37.5" sets the bar to 37, because the cast to int truncates, while the
		// label shows the raw string as "37.5%". A null progress resets both, so a recycled row
		// does not keep old values.
		if (mLoanInfos.get(position).getProgress() != null) {
			String rate = mLoanInfos.get(position).getProgress();
			int rateInt = (int) Float.parseFloat(rate);
			mHolder.mBar.setProgress(rateInt);
			mHolder.progressTv.setText(rate + "%");
		} else {
			mHolder.mBar.setProgress(0);
			mHolder.progressTv.setText("");
		}
		// Only the text before the first space of the investment time is shown, so a date and time
		// separated by a space shows just the date. A value with no space is shown whole.
		String[] dateArray = mLoanInfos.get(position).getInvestTime().split(" ");
		mHolder.dateTv.setText("投资日期:" + dateArray[0]);
		mHolder.rateTv.setText(mLoanInfos.get(position).getInterestRate() + "%");
		mHolder.LoanMoneyTv.setText(StringUtils.getFormatMoney(mLoanInfos.get(position).getInvestAmount()));
		// The term is the period count followed directly by its unit text, with no separator.
		mHolder.DeadLineTv.setText(mLoanInfos.get(position).getTotalPeriod() + mLoanInfos.get(position).getTimeUnit());
		return convertView;

	}

	/**
	 * Caches the child views of one row, so rebinding only sets their content and never searches
	 * the view tree again.
	 */
	class ViewHolder {
		ImageView titleImg;
		TextView titleTv;
		ProgressBar mBar;
		TextView progressTv;
		TextView dateTv;
		TextView rateTv;
		TextView LoanMoneyTv;
		TextView DeadLineTv;
		RelativeLayout loaning_progress;
		LinearLayout setbg;
	}
}
