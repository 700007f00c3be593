/*
 * Binds each loan in mList to one row of a list and picks between two layouts. The day-loan layout
 * shows a daily limit with either a countdown or status text. The regular layout shows the
 * invested percent on a progress ring or, once the loan has left status "0", a status image.
 * Remaining time per loan lives in timeMap, keyed by loan id and seeded from the item the first
 * time its row is bound. The handler then lowers every entry by one each second, starting from the
 * first day-loan row, so a later bind reads the ticked value. stopCountTime removes pending ticks.
 */
package com.brivatix.chaoaicai.home.discover.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DateUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.LoanInfoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewDiscoverAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Read on every bind and indexed by position in getCount, getItem and getView, so changes to
	 * it show after the list is told to refresh.
	 */
	public List<LoanInfoData> mList;
	/**
	 * Scratch value for the row being bound; getView loads it from timeMap before reading it, so
	 * nothing carries over between rows.
	 */
	long leftTime;
	/**
	 * Remaining time per loan id, lowered by one on each tick; rows that share a loan id share one
	 * countdown.
	 */
	Map<String,Long> timeMap=new HashMap<String,Long>();
	/**
	 * True until the first day-loan row starts the tick, then false so later binds post no extra
	 * ticks.
	 */
	private Boolean isCountTime = true;
	public NewDiscoverAdapter(Context context, List<LoanInfoData> listData) {
		mContext = context;
		mList = listData;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int item) {
		return mList.get(item);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the id.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		// Loan id used as this row's key into timeMap.
		final String timeKey=mList.get(position).getLoanId();
		ViewHolder mHolder;
		// Views are looked up only for a freshly inflated row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			// With a null parent, the layout_ attributes on the layout's root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_itemnew, null);
			mHolder = new ViewHolder();
			mHolder.availableInvestLlayout = (LinearLayout) convertView.findViewById(R.id.item_remaAmt_linLay);
			mHolder.timeLlayout = (LinearLayout) convertView.findViewById(R.id.item_tianLoan_linLay);
			mHolder.hmsLlayout = (LinearLayout) convertView.findViewById(R.id.llayout_time_hms);
			mHolder.deadLineValue = (LinearLayout) convertView.findViewById(R.id.llayout_item_month);

			mHolder.titleTV = (TextView) convertView.findViewById(R.id.discover_item_title);
			mHolder.earningsTV = (TextView) convertView.findViewById(R.id.discover_item_earnings);
			mHolder.totalAmountTV = (TextView) convertView.findViewById(R.id.discover_item_totalAmount);
			mHolder.bigTotalAmountTV = (TextView) convertView.findViewById(R.id.discover_item_totalAmount_big);
			mHolder.circleProgressBar = (ProgressBar) convertView.findViewById(R.id.discover_item_circleProgressBar);
			mHolder.monthNO = (TextView) convertView.findViewById(R.id.discover_item_monthNO);
			mHolder.monthRate = (TextView) convertView.findViewById(R.id.discover_item_monthUnit);

			mHolder.totalAmountTitle = (TextView) convertView.findViewById(R.id.txt_discover_total_amount_title);

			mHolder.hourTxt = (TextView) convertView.findViewById(R.id.item_time_hour);
			mHolder.minuteTxt = (TextView) convertView.findViewById(R.id.item_time_minute);
			mHolder.secondTxt = (TextView) convertView.findViewById(R.id.item_time_second);

			mHolder.timeShowTxt = (TextView) convertView.findViewById(R.id.txt_time_show);
			mHolder.clockIcon = (ImageView) convertView.findViewById(R.id.img_clock_icon);


			// The tag holds the same holder object, so the lookups after this still fill the
			// cached holder.
			convertView.setTag(mHolder);
			mHolder.fullImg = (ImageView)convertView.findViewById(R.id.imgFull);
			mHolder.LinTital =(LinearLayout)convertView.findViewById(R.id.lin_tital);
			mHolder.tvType =(TextView)convertView.findViewById(R.id.tv_type);
			mHolder.tvTagOne = (TextView) convertView.findViewById(R.id.tv_tagone);
			mHolder.tvTagTwo = (TextView) convertView.findViewById(R.id.tv_tagtwo);
			mHolder.tvLoading = (TextView) convertView.findViewById(R.id.tv_loading);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		//获取分类
		String strType=mList.get(position).getLoanType().trim();
		// Only types "0", "1" and "2" are handled; any other type leaves tag visibility and ring
		// drawable as the recycled row last had them.
		if(strType.equals("0")) {
			mHolder.tvTagOne.setVisibility(View.GONE);
			mHolder.tvTagTwo.setVisibility(View.GONE);
			mHolder.circleProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_sanbiao_color));
		}else if(strType.equals("1")) {
			mHolder.tvTagOne.setVisibility(View.GONE);
			mHolder.tvTagTwo.setVisibility(View.GONE);
			// Both tags are hidden first, so a recycled row never keeps an old tag; each one is
			// shown only when its text is non-null and non-empty.
			if(mList.get(position).getTagOne() != null && !"".equals(mList.get(position).getTagOne())){
				mHolder.tvTagOne.setText(mList.get(position).getTagOne());
				mHolder.tvTagOne.setVisibility(View.VISIBLE);
			}
			if (mList.get(position).getTagTwo() != null && !"".equals(mList.get(position).getTagTwo())) {
				mHolder.tvTagTwo.setText(mList.get(position).getTagTwo());
				mHolder.tvTagTwo.setVisibility(View.VISIBLE);
			}
			mHolder.circleProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_sanbiao_color));
		}else if(strType.equals("2")) {
			mHolder.tvTagOne.setVisibility(View.GONE);
			mHolder.tvTagTwo.setVisibility(View.GONE);
			mHolder.circleProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_licai_color));
		}


		String strIsDayLoan = mList.get(position).getIsDayLoan().trim();
		String strTotalAmount = mList.get(position).getTotalAmount();
		// "1" selects the day-loan layout with no progress ring; every other value takes the
		// regular layout.
		if ("1".equals(strIsDayLoan)) {
			mHolder.timeLlayout.setVisibility(View.VISIBLE);
			mHolder.availableInvestLlayout.setVisibility(View.GONE);

			mHolder.circleProgressBar.setVisibility(View.GONE);
			mHolder.bigTotalAmountTV.setVisibility(View.VISIBLE);
			mHolder.circleProgressBar.setVisibility(View.GONE);
			mHolder.totalAmountTitle.setText("当日限额");
			mHolder.monthNO.setText(mList.get(position).getDeadline());
			mHolder.monthNO.setTextSize(20f);
			String totalAmount = StringUtils.getFormatMoney(strTotalAmount);
			mHolder.bigTotalAmountTV.setText("");
			mHolder.totalAmountTV.setText(totalAmount);

			try{
				// For a loan id not yet in timeMap, get returns null and unboxing it into the long
				// throws. The catch then seeds the entry by parsing the item's leftTime string. If
				// that string is not a number, parseLong throws NumberFormatException out of
				// getView.
				leftTime=timeMap.get(timeKey);
			}catch(Exception e){
				leftTime=Long.parseLong(mList.get(position).getLeftTime());
				timeMap.put(timeKey,leftTime);
			}
			String loanStatus = mList.get(position).getLoanStatus();
			mHolder.timeShowTxt.setVisibility(View.VISIBLE);
			mHolder.hmsLlayout.setVisibility(View.GONE);
			mHolder.clockIcon.setVisibility(View.GONE);
			// Every status except "0" shows fixed text with the clock and h:m:s row hidden; a
			// status outside the listed ones keeps the recycled row's text.
			if ("1".equals(loanStatus)) {
				mHolder.timeShowTxt.setText("已满标");
			} else if ("3".equals(loanStatus)) {
				mHolder.timeShowTxt.setText("还款中");
			} else if ("4".equals(loanStatus)) {
				mHolder.timeShowTxt.setText("已完成");
			} else if ("5".equals(loanStatus)) {
				mHolder.timeShowTxt.setText("流标");
			} else if ("7".equals(loanStatus)) {
				mHolder.timeShowTxt.setText("已结束");
			} else if ("0".equals(loanStatus)) {
				// With time left, status "0" swaps the status text for the h:m:s countdown; at
				// zero or below it shows the ended text instead.
				if (leftTime>0) {
					mHolder.tvLoading.setVisibility(View.VISIBLE);
					mHolder.LinTital.setVisibility(View.VISIBLE);
					mHolder.timeShowTxt.setVisibility(View.GONE);
					mHolder.hmsLlayout.setVisibility(View.VISIBLE);
					mHolder.clockIcon.setVisibility(View.VISIBLE);
					// The three parts pass through shared fields, and each is shown as "--" when
					// StringUtils.isNotEmpty rejects it.
					hour = DateUtil.getLeftHourD(leftTime);
					minute = DateUtil.getLeftMinute(leftTime);
					second = DateUtil.getLeftSecond(leftTime);

					if (StringUtils.isNotEmpty(hour)) {
						mHolder.hourTxt.setText(hour);
					} else {
						mHolder.hourTxt.setText("--");
					}

					if (StringUtils.isNotEmpty(minute)) {
						mHolder.minuteTxt.setText(minute);
					} else {
						mHolder.minuteTxt.setText("--");
					}

					if (StringUtils.isNotEmpty(second)) {
						mHolder.secondTxt.setText(second);
					} else {
						mHolder.secondTxt.setText("--");
					}


				} else {
					mHolder.timeShowTxt.setText("已结束");
				}
			}
			// Starts the shared tick once per adapter, on the first day-loan row bound.
			if (isCountTime) {
				handler.sendEmptyMessage(1);
				isCountTime = false;
			}
		} else {
			// Regular layout: the invested share goes on the ring, or a status image replaces it.
			mHolder.timeLlayout.setVisibility(View.GONE);
			mHolder.availableInvestLlayout.setVisibility(View.VISIBLE);
			mHolder.circleProgressBar.setVisibility(View.VISIBLE);

			mHolder.bigTotalAmountTV.setVisibility(View.GONE);
			mHolder.circleProgressBar.setVisibility(View.VISIBLE);
			mHolder.totalAmountTitle.setText("投资金额");
			mHolder.monthNO.setText(mList.get(position).getDeadline());
			mHolder.monthNO.setTextSize(14f);
			mHolder.bigTotalAmountTV.setText("");
			mHolder.totalAmountTV.setText(StringUtils.getFormatMoney(strTotalAmount));


			String strRemainingAmount = mList.get(position).getRemainingAmount();
			// The float percent is truncated; for example, total "10000" and remaining "2500" give
			// 75.0, shown as "75%" with progress 75.
			int precent = (int) getPrecent(strTotalAmount, strRemainingAmount);
			mHolder.tvLoading.setText(precent + "%");
			mHolder.circleProgressBar.setProgress(precent);
			// A switch on a String throws NullPointerException when the status is null, and
			// unlisted statuses change nothing here. Status "0" keeps the ring and percent visible
			// and sets the same drawable as type "2". Statuses "1", "3", "4", "5" and "7" hide
			// them and show an image instead.
			switch (mList.get(position).getLoanStatus()){
				case "0":
					mHolder.tvLoading.setVisibility(View.VISIBLE);
					mHolder.LinTital.setVisibility(View.VISIBLE);
					mHolder.fullImg.setVisibility(View.GONE);
					mHolder.circleProgressBar.setVisibility(View.VISIBLE);
					mHolder.circleProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.myinvest_progressbar_licai_color));
					break;
				case "1":
					mHolder.circleProgressBar.setVisibility(View.INVISIBLE);
					mHolder.tvLoading.setVisibility(View.INVISIBLE);
					mHolder.fullImg.setBackgroundResource(R.drawable.fullscale);
					mHolder.fullImg.setVisibility(View.VISIBLE);
					mHolder.LinTital.setVisibility(View.GONE);
					break;
				case "3":
					mHolder.circleProgressBar.setVisibility(View.INVISIBLE);
					mHolder.tvLoading.setVisibility(View.INVISIBLE);
					mHolder.fullImg.setVisibility(View.VISIBLE);
					mHolder.fullImg.setBackgroundResource(R.drawable.haikuanzhong);
					mHolder.LinTital.setVisibility(View.GONE);
					break;
				case "4":
					mHolder.circleProgressBar.setVisibility(View.INVISIBLE);
					mHolder.tvLoading.setVisibility(View.INVISIBLE);
					mHolder.fullImg.setVisibility(View.VISIBLE);
					mHolder.fullImg.setBackgroundResource(R.drawable.over);
					mHolder.LinTital.setVisibility(View.GONE);
					break;
				case "5":
					mHolder.circleProgressBar.setVisibility(View.INVISIBLE);
					mHolder.tvLoading.setVisibility(View.INVISIBLE);
					mHolder.fullImg.setVisibility(View.VISIBLE);
					mHolder.fullImg.setBackgroundResource(R.drawable.liubiao);
					mHolder.LinTital.setVisibility(View.GONE);
					break;
				case "7":
					mHolder.circleProgressBar.setVisibility(View.INVISIBLE);
					mHolder.tvLoading.setVisibility(View.INVISIBLE);
					mHolder.fullImg.setVisibility(View.VISIBLE);
					mHolder.fullImg.setBackgroundResource(R.drawable.loadover);
					mHolder.LinTital.setVisibility(View.GONE);
					break;
			}
		}

		// Set for every row, whichever layout was chosen.
		mHolder.titleTV.setText(mList.get(position).getTitle());
		mHolder.earningsTV.setText(mList.get(position).getEarnings());
		mHolder.monthRate.setText(mList.get(position).getTimeUnit());
		return convertView;
	}

	// 已投金额占总金额的百分比
	public float getPrecent(String std, String remaining) {
		// A null or non-numeric amount throws while parsing. The result is (total - remaining) /
		// total * 100, so a total of zero gives Infinity or NaN rather than an exception.
		Float floatStd = Float.valueOf(std);
		Float floatRemaining = Float.valueOf(remaining);

		Float temp = (floatStd - floatRemaining);
		return temp / floatStd * 100;
	}

	private String getStrFromRescours(int resId) {
		return mContext.getResources().getString(resId);
	}

	/**
	 * Written by getView just before display, so they hold only the most recent row's countdown
	 * parts.
	 */
	private  String hour;
	private  String minute;
	private  String second;
	/**
	 * The no-argument constructor ties the handler to the looper of the thread that built the
	 * adapter, and every tick runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// 每秒将所有剩余时间减1
					if(timeMap.size()>0){
						for(Map.Entry<String,Long>map:timeMap.entrySet()){
							// Replacing the value of a key that is already present is not a
							// structural change to a HashMap, so doing it while iterating entrySet
							// does not throw.
							timeMap.put(map.getKey(),map.getValue()-1);
						}
					}
					// Reposts itself, so once started the tick runs until stopCountTime.
					handler.sendEmptyMessageDelayed(1, 1000);
					break;
			}
		}
	};

	/** Stops the one-second tick; the list's fragment calls it when it lets the adapter go. */
	public void stopCountTime() {
		// isCountTime stays false after this, so binding more rows does not restart the tick.
		handler.removeMessages(1);
	}

	/**
	 * Child views of one row, cached in the row's tag so each inflated row is searched only once.
	 */
	class ViewHolder {
		LinearLayout availableInvestLlayout; // 待投金额布局
		LinearLayout timeLlayout; // 时间布局
		LinearLayout hmsLlayout; // 时分秒倒计时
		LinearLayout deadLineValue; // 投资期限
		TextView titleTV; // 标题
		TextView tvType;  //投资分类
		TextView totalAmountTV; // 投资金额
		TextView bigTotalAmountTV;
		TextView monthNO; // 期限数字
		TextView earningsTV; // 预计年化收益
		TextView monthRate; // 期限单位
		/**
		 * Its drawable depends first on loan type, and then on status "0" in the regular layout.
		 */
		ProgressBar circleProgressBar;
		TextView totalAmountTitle; // 总金额标题
		TextView hourTxt; // 时
		TextView minuteTxt; // 分
		TextView secondTxt; // 秒
		TextView timeShowTxt; // 状态文字
		ImageView clockIcon; // 闹钟
		ImageView fullImg; // 状态图片
		TextView tvTagOne;//特色标签
		TextView tvTagTwo;//特色标签
		//百分比字体
		TextView tvLoading;

		LinearLayout LinTital;
	}
}
