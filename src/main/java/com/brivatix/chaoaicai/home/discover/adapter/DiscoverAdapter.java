/*
 * Binds loan items to list rows, using one of two layouts chosen by isDayLoan. Day loans show a
 * daily limit and an hour/minute/second countdown; other loans show a ring of the amount already
 * raised and a status word. Countdowns live in timeMap, keyed by loan id: the first bind of a
 * day-loan row parses its leftTime and caches it. The first such bind also starts a Handler loop
 * that subtracts one from every cached value every 1000 ms. The handler redraws nothing itself, so
 * a row shows the newer value only when getView runs for it again.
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
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.custome.circleprogressbar.CircleProgressBar;
import com.brivatix.common.utils.DateUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.LoanInfoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is public and held by reference, so callers can change it directly and must call
     * notifyDataSetChanged afterwards for the list to redraw.
     */
    public List<LoanInfoData> mList;
    /**
     * Entries are added only in getView and never removed, so a loan keeps its countdown after its
     * row scrolls away or even leaves mList.
     */
    Map<String, Long> timeMap = new HashMap<String, Long>();//用来存放标ID即对应剩余时长

    public DiscoverAdapter(Context mContext, List<LoanInfoData> data) {
        this.mContext = mContext;
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
       // The loan id keys this row's countdown in timeMap, so two items with the same id share one
       // countdown.
       final String  timeKey = mList.get(position).getLoanId();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_item, null);
            holder = new ViewHolder();
            holder.availableInvestLlayout = (LinearLayout) convertView.findViewById(R.id.item_remaAmt_linLay);
            holder.timeLlayout = (LinearLayout) convertView.findViewById(R.id.item_tianLoan_linLay);
            holder.hmsLlayout = (LinearLayout) convertView.findViewById(R.id.llayout_time_hms);
            holder.deadLineValue = (LinearLayout) convertView.findViewById(R.id.llayout_item_month);
            holder.titleImg = (ImageView) convertView.findViewById(R.id.discover_item_titleIcon);
            holder.dayLogoImg = (ImageView) convertView.findViewById(R.id.img_day_loan_logo);
            holder.titleTV = (TextView) convertView.findViewById(R.id.discover_item_title);
            holder.earningsTV = (TextView) convertView.findViewById(R.id.discover_item_earnings);
            holder.totalAmountTV = (TextView) convertView.findViewById(R.id.discover_item_totalAmount);
            holder.bigTotalAmountTV = (TextView) convertView.findViewById(R.id.discover_item_totalAmount_big);
            holder.remainingAmountTV = (TextView) convertView.findViewById(R.id.discover_item_remainingAmount);
            holder.circleProgressBar = (CircleProgressBar) convertView.findViewById(R.id.discover_item_circleProgressBar);
            holder.monthNO = (TextView) convertView.findViewById(R.id.discover_item_monthNO);
            holder.monthRate = (TextView) convertView.findViewById(R.id.discover_item_monthUnit);
            holder.remainingText = (TextView) convertView.findViewById(R.id.discover_item_remainingText);
            holder.totalAmountTitle = (TextView) convertView.findViewById(R.id.txt_discover_total_amount_title);
            holder.repayMethod = (TextView) convertView.findViewById(R.id.discover_item_repayMethod);
            holder.remainingText = (TextView) convertView.findViewById(R.id.discover_item_remainingText);
            holder.hourTxt=(TextView)convertView.findViewById(R.id.item_time_hour);
            holder.minuteTxt=(TextView)convertView.findViewById(R.id.item_time_minute);
            holder.secondTxt=(TextView)convertView.findViewById(R.id.item_time_second);
            holder.timeShowTxt=(TextView)convertView.findViewById(R.id.txt_time_show);
            holder.clockIcon=(ImageView) convertView.findViewById(R.id.img_clock_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /** 根据标的类型 动态改变圆圈进度条的颜色与logo样式 */
        String loanType = mList.get(position).getLoanType().trim();
        if (loanType.equals("0")) {//分散贷
            holder.titleImg.setImageResource(R.drawable.myinvest_title_disperse_icon);
            holder.circleProgressBar.setProgressColor(0xffffb502);
        } else if (loanType.equals("1")) {//盈贷
            holder.titleImg.setImageResource(R.drawable.myinvest_title_ying_icon);
            holder.circleProgressBar.setProgressColor(0xffff9193);
        } else if (loanType.equals("2")) {//新手贷
            holder.titleImg.setImageResource(R.drawable.myinvest_title_new_icon);
            holder.circleProgressBar.setProgressColor(0xff6cd07b);
        }
        /**
         * 根据是否是天贷，进行标UI的显示
         */
        String isDayLoan = mList.get(position).getIsDayLoan().trim();
        // Only "1" selects the day-loan layout; every other value falls to the ordinary one.
        String totalAmount = mList.get(position).getTotalAmount();
        /**天贷标的ui显示与逻辑*/
        if ("1".equals(isDayLoan)) {//天天向上
            // Each view toggled here is toggled back in the other branch, because a recycled view
            // may come from either layout.
            holder.timeLlayout.setVisibility(View.VISIBLE);
            holder.availableInvestLlayout.setVisibility(View.GONE);
            holder.circleProgressBar.setVisibility(View.GONE);
            holder.dayLogoImg.setVisibility(View.VISIBLE);
            holder.bigTotalAmountTV.setVisibility(View.VISIBLE);
            holder.circleProgressBar.setVisibility(View.GONE);
            holder.totalAmountTitle.setText("当日限额");
            holder.monthNO.setText(mList.get(position).getDeadline());
            // The size is 20 here and 14 in the other branch, and it is set on every bind for the
            // same recycling reason.
            holder.monthNO.setTextSize(20);
            String formatTotalAmount = StringUtils.getFormatMoney(totalAmount);
            /**天天向上的总金额*/
            holder.bigTotalAmountTV.setText("");
            holder.totalAmountTV.setText(formatTotalAmount);

            /**倒计时时长，首次从数据中取出并缓存*/
            try {
                // On the first bind for an id, get returns null and unboxing it into the long
                // field throws, so the catch parses the item's leftTime and caches it. Later binds
                // read the value the handler has been decrementing: a leftTime of "3600" reads
                // 3597 three ticks later. A non-numeric leftTime throws NumberFormatException out
                // of the catch.
                leftTime = timeMap.get(timeKey);
            } catch (Exception e) {
                leftTime = Long.parseLong(mList.get(position).getLeftTime());
                timeMap.put(timeKey, leftTime);
            }

            String loanStatus = mList.get(position).getLoanStatus();

            // The plain status text is the default with the clock hidden; only status "0" with
            // time left switches to the countdown.
            holder.timeShowTxt.setVisibility(View.VISIBLE);
            holder.hmsLlayout.setVisibility(View.GONE);
            holder.clockIcon.setVisibility(View.GONE);
            if ("1".equals(loanStatus)) {
                holder.timeShowTxt.setText("已满标");
            } else if ("3".equals(loanStatus)) {
                holder.timeShowTxt.setText("还款中");
            } else if ("4".equals(loanStatus)) {
                holder.timeShowTxt.setText("已完成");
            } else if ("5".equals(loanStatus)) {
                holder.timeShowTxt.setText("流标");
            } else if ("7".equals(loanStatus)) {
                holder.timeShowTxt.setText("已结束");
            } else if ("0".equals(loanStatus)) {//募集中  显示时时倒计时
                // The handler keeps subtracting past zero, so any value at or below zero shows the
                // finished label instead of negative digits.
                if (leftTime > 0) {
                    holder.timeShowTxt.setVisibility(View.GONE);
                    holder.hmsLlayout.setVisibility(View.VISIBLE);
                    holder.clockIcon.setVisibility(View.VISIBLE);
                    // These go into shared fields rather than locals, so after binding they hold
                    // the parts of the last day-loan row bound; DateUtil returning an empty part
                    // shows as "--".
                    hour = DateUtil.getLeftHourD(leftTime);
                    minute = DateUtil.getLeftMinute(leftTime);
                    second = DateUtil.getLeftSecond(leftTime);
                    if (StringUtils.isNotEmpty(hour)) {
                        holder.hourTxt.setText(hour);
                    } else {
                        holder.hourTxt.setText("--");
                    }
                    if (StringUtils.isNotEmpty(minute)) {
                        holder.minuteTxt.setText(minute);
                    } else {
                        holder.minuteTxt.setText("--");
                    }
                    if (StringUtils.isNotEmpty(second)) {
                        holder.secondTxt.setText(second);
                    } else {
                        holder.secondTxt.setText("--");
                    }

                } else {
                    holder.timeShowTxt.setText("已结束");
                }
            }

            // isCountTime starts true and is cleared after the first post, so only one tick loop
            // runs per adapter however many day-loan rows are bound. The loop starts only once
            // such a row is bound, not when the adapter is created.
            if (isCountTime) {//判断是否已开始倒计时
                handler.sendEmptyMessage(1);
                isCountTime = false;
            }


        }else{
            /**除开天贷其他标的显示*/
            holder.timeLlayout.setVisibility(View.GONE);
            // This branch mirrors the day-loan one, restoring the views it hid and the 14 sp text
            // size.
            holder.availableInvestLlayout.setVisibility(View.VISIBLE);
            holder.circleProgressBar.setVisibility(View.VISIBLE);
            holder.dayLogoImg.setVisibility(View.GONE);
            holder.bigTotalAmountTV.setVisibility(View.GONE);
            holder.circleProgressBar.setVisibility(View.VISIBLE);
            holder.totalAmountTitle.setText("投资金额");
            holder.monthNO.setText(mList.get(position).getDeadline());
            holder.monthNO.setTextSize(14);
            holder.bigTotalAmountTV.setText("");
            /**投资金额处理*/
            holder.totalAmountTV.setText(StringUtils.getFormatMoney(totalAmount));
            String remainingAmount = mList.get(position).getRemainingAmount();
            /**剩余可投*/
            holder.remainingAmountTV.setText(StringUtils.getFormatMoney(remainingAmount));
            // The ring fills with the share already raised, worked out by getPrecent.
            holder.circleProgressBar.setProgress(getPrecent(totalAmount, remainingAmount));//进度设置

        /* 根据标的状态，进行UI状态显示 */
            switch (mList.get(position).getLoanStatus()) {
                case "0":// 募集中
                    holder.circleProgressBar.setMidText(getStrFromRescours(R.string.loan_state_qiang));
                    holder.circleProgressBar.setMidTextColor(0xffe65659);
                    holder.remainingText.setVisibility(View.VISIBLE);
                    holder.remainingAmountTV.setVisibility(View.VISIBLE);
                    break;
                case "1":// 已满标
                    holder.circleProgressBar.setMidText(getStrFromRescours(R.string.loan_state_over));
                    holder.circleProgressBar.setMidTextColor(0xff999999);// 文字颜色设置
                    // Finished states grey out the ring and override the type colour set above;
                    // status "0" keeps the type colour.
                    holder.circleProgressBar.setProgressColor(0xffe5e5e5);// 进度颜色设置
                    holder.remainingText.setVisibility(View.VISIBLE);
                    holder.remainingAmountTV.setVisibility(View.VISIBLE);
                    break;
                case "3":// 还款中
                    holder.circleProgressBar.setMidText(getStrFromRescours(R.string.loan_state_repayIng));
                    holder.circleProgressBar.setMidTextColor(0xff999999);
                    holder.circleProgressBar.setProgressColor(0xffe5e5e5);
                    holder.remainingText.setVisibility(View.VISIBLE);
                    holder.remainingAmountTV.setVisibility(View.VISIBLE);
                    break;
                case "4":// 已完成
                    holder.circleProgressBar.setMidText(getStrFromRescours(R.string.loan_state_clear));
                    holder.circleProgressBar.setMidTextColor(0xff999999);
                    holder.circleProgressBar.setProgressColor(0xffe5e5e5);
                    holder.remainingText.setVisibility(View.VISIBLE);
                    holder.remainingAmountTV.setVisibility(View.VISIBLE);
                    break;
                case "5":// 流标
                    holder.circleProgressBar.setMidText(getStrFromRescours(R.string.loan_state_flow));
                    holder.circleProgressBar.setMidTextColor(0xff999999);
                    holder.circleProgressBar.setProgressColor(0xffe5e5e5);
                    // INVISIBLE rather than GONE keeps the space of the remaining-amount texts, so
                    // the row layout does not shift.
                    holder.remainingText.setVisibility(View.INVISIBLE);
                    holder.remainingAmountTV.setVisibility(View.INVISIBLE);
                    break;
            }

        }

        // These fields are shared by both layouts and are set after the branch for every row.
        holder.titleTV.setText(mList.get(position).getTitle());// 标题
        holder.earningsTV.setText(mList.get(position).getEarnings());// 预计收益
        holder.monthRate.setText(mList.get(position).getTimeUnit()); // 时间单位
        holder.repayMethod.setText(mList.get(position).getRepayMethod());// 还款方式

        return convertView;
    }

    /**
     * 取得进度比
     *
     * @return
     */
    public float getPrecent(String totalAmount, String remainingAmount) {
        // Float.valueOf throws on a null or non-numeric amount. The result is the raised share in
        // percent: total 10000 and remaining 2500 give (10000 - 2500) / 10000 × 100 = 75. A total
        // of "0" gives NaN or an infinity rather than an exception.
        Float totalAmountF = Float.valueOf(totalAmount);
        Float remainingAmountF = Float.valueOf(remainingAmount);
        float percent = (totalAmountF - remainingAmountF) / totalAmountF * 100;
        return percent;
    }

    // 剩余时
    private String hour;
    // 剩余分
    private String minute;
    // 剩余秒
    private String second;
    // 剩余的时间
    long leftTime;
    // 是否计时的默认状态
    private Boolean isCountTime = true;

    class ViewHolder {

        LinearLayout availableInvestLlayout;//剩余可投
        LinearLayout timeLlayout;//投资时间
        LinearLayout hmsLlayout;//时分秒标识
        LinearLayout deadLineValue;
        ImageView titleImg;
        ImageView dayLogoImg;//限时图片
        TextView titleTV;
        TextView earningsTV;
        TextView totalAmountTV;
        TextView bigTotalAmountTV;//加大的投标金额
        TextView remainingAmountTV;
        CircleProgressBar circleProgressBar;
        TextView monthNO;
        TextView monthRate;
        TextView remainingText;
        TextView totalAmountTitle;
        TextView repayMethod;
        TextView hourTxt;//时
        TextView minuteTxt;//分
        TextView secondTxt;//秒
        TextView timeShowTxt;//时间
        ImageView clockIcon;

    }

    /**
     * Looks up the string resource through the context passed to the constructor.
     */
    private String getStrFromRescours(int strId) {
        return mContext.getResources().getString(strId);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter.
     * Message 1 is the only one handled, and each handling reposts itself 1000 ms later, so once
     * started the loop runs as long as the looper does.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 每秒将所有标的剩余时长减一
                    if (timeMap.size() > 0) {
                        // Replacing values of keys already present is not a structural change to a
                        // HashMap, so updating it while iterating its entry set does not throw
                        // ConcurrentModificationException.
                        for (Map.Entry<String, Long> entry : timeMap.entrySet()) {
                            timeMap.put(entry.getKey(), entry.getValue() - 1);
                        }
                    }
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }


        }
    };


}
