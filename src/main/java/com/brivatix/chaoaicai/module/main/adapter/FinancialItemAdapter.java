/*
 * Binds a list of LoanInfoData records to list rows, choosing a countdown layout for records whose
 * isDayLoan is "1" and a progress-ring layout for the rest. The owning screen fills the list
 * through setData or addData, and each calls notifyDataSetChanged so getView rebinds the visible
 * rows. Countdowns live in timeMap, keyed by loan id. getView seeds an entry from the record's
 * leftTime the first time it meets that id. A Handler subtracts one from every entry each second,
 * starting once the first day-loan row is bound and running until stopCountTime removes the
 * pending tick.
 */
package com.brivatix.chaoaicai.module.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.utils.DateUtil;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.LoanInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One adapter holds the data list, the countdown map and the tick state for its whole list, so
 * none of these fields belong to a single row.
 */
public class FinancialItemAdapter extends BaseAdapter {
    private List<LoanInfoData> loanInfoDataList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Width of the llFull block on the right of each row, fixed in the constructor. It is reused
     * by every row inflated later.
     */
    private int itemWidth;

    /**
     * Scratch strings for the countdown row being bound. Each day-loan bind overwrites them.
     */
    private String hour;
    private String minute;
    private String second;

    /**
     * The context must be a BaseActivity, because the constructor casts it to reach the window
     * manager. Any other Context throws ClassCastException here.
     */
    public FinancialItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        WindowManager wm = ((BaseActivity) context)
                .getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // One third of the screen width after taking off 20dp. For example, if the screen is 1080
        // pixels wide and dip2px returns 60, the width is (1080 - 60) / 3 = 340.
        itemWidth = (width - DensityUtil.dip2px(context, 20)) / 3;
    }

    @Override
    public int getCount() {
        // Before the first setData or addData the list is null, so the count is 0 and getView is
        // never asked for a row.
        return loanInfoDataList == null ? 0 : loanInfoDataList.size();
    }
    //服务器剩余可投时间
    long leftTime;
    /**
     * Maps a loan id to its remaining countdown value. Entries are added in getView and
     * decremented by the handler, and nothing here removes them, so they survive setData.
     */
    Map<String, Long> timeMap = new HashMap<>();
    /**
     * Set to false after the first tick is posted. This keeps later binds from posting extra
     * messages that would make the countdown run faster than once per second.
     */
    private Boolean isCountTime = true;
    // Decrements every countdown by one each second
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only the values change and the key set stays the same, so writing through
                    // put while iterating is not a structural change to the HashMap. Rows show the
                    // new values the next time getView binds them.
                    if (timeMap.size() > 0) {
                        for (Map.Entry<String, Long> entry : timeMap.entrySet()) {
                            timeMap.put(entry.getKey(), entry.getValue() - 1);
                        }
                    }
                    // Reposts itself, which makes the tick repeat every 1000 ms until
                    // stopCountTime removes message 1. isCountTime stays false after that, so
                    // getView does not restart the tick.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    /** Stops the one-second tick; the list's fragment calls it when its view goes. */
    public void stopCountTime() {
        handler.removeMessages(1);
    }

    @Override
    public Object getItem(int position) {
        // When the list is null this returns null. Otherwise an out-of-range position throws from
        // List.get.
        return loanInfoDataList == null ? null : loanInfoDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across setData.
        return loanInfoDataList == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // This id is the key into timeMap, so two records with the same loan id share one
        // countdown.
        String id=loanInfoDataList.get(position).getLoanId();

        // A new row inflates the layout and caches its child views in a ViewHolder stored as the
        // tag. Recycled rows reuse that holder, so every branch below must set each view it
        // depends on.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discover_itemnew, null);
            holder = new ViewHolder();
            holder.availableInvestLlayout = (LinearLayout) convertView.findViewById(R.id.item_remaAmt_linLay);
            holder.timeLlayout = (LinearLayout) convertView.findViewById(R.id.item_tianLoan_linLay);
            holder.hmsLlayout = (LinearLayout) convertView.findViewById(R.id.llayout_time_hms);
            holder.deadLineValue = (LinearLayout) convertView.findViewById(R.id.llayout_item_month);
            holder.titleTV = (TextView) convertView.findViewById(R.id.discover_item_title);
            holder.earningsTV = (TextView) convertView.findViewById(R.id.discover_item_earnings);
            holder.totalAmountTV = (TextView) convertView.findViewById(R.id.discover_item_totalAmount);
            holder.bigTotalAmountTV = (TextView) convertView.findViewById(R.id.discover_item_totalAmount_big);
            holder.circleProgressBar = (ProgressBar) convertView.findViewById(R.id.discover_item_circleProgressBar);
            holder.monthNO = (TextView) convertView.findViewById(R.id.discover_item_monthNO);
            holder.monthRate = (TextView) convertView.findViewById(R.id.discover_item_monthUnit);
            holder.totalAmountTitle = (TextView) convertView.findViewById(R.id.txt_discover_total_amount_title);
            holder.hourTxt = (TextView) convertView.findViewById(R.id.item_time_hour);
            holder.minuteTxt = (TextView) convertView.findViewById(R.id.item_time_minute);
            holder.secondTxt = (TextView) convertView.findViewById(R.id.item_time_second);
            holder.timeShowTxt = (TextView) convertView.findViewById(R.id.txt_time_show);
            holder.clockIcon = (ImageView) convertView.findViewById(R.id.img_clock_icon);
            convertView.setTag(holder);
            // These lookups run after setTag, but the tag holds the same holder object, so the
            // fields assigned here are still seen on recycled rows.
            holder.fullImg = (ImageView) convertView.findViewById(R.id.imgFull);
            holder.LinTital = (LinearLayout) convertView.findViewById(R.id.lin_tital);
            holder.llFull = (LinearLayout) convertView.findViewById(R.id.ll_full);

            // Pins llFull to the right edge, centred vertically, at the computed third of the
            // width. This only works because the row layout's root is a RelativeLayout.
            LayoutParams params = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.llFull.setLayoutParams(params);
            holder.llFull.setGravity(Gravity.CENTER);

            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvTagOne = (TextView) convertView.findViewById(R.id.tv_tagone);
            holder.tvTagTwo = (TextView) convertView.findViewById(R.id.tv_tagtwo);
            holder.tvLoading = (TextView) convertView.findViewById(R.id.tv_loading);


        } else {
            // A recycled view reuses the holder created when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        //--------------------LOANTYPE-------------------------//

        String loanType=loanInfoDataList.get(position).getLoanType().trim();

        // Loan types "0" and "2" hide both tags. Type "1" shows each tag only when it is
        // non-empty. The progress drawable is chosen by type. Any other type leaves tag visibility
        // and drawable as the recycled row had them. A null loan type throws at trim.
        if(loanType.equals("0")) {
            holder.tvTagOne.setVisibility(View.GONE);
            holder.tvTagTwo.setVisibility(View.GONE);
            holder.circleProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.myinvest_progressbar_sanbiao_color));
        }else if (loanType.equals("1")){
            //没有TagTwo的情况
            if (loanInfoDataList.get(position).getTagTwo()==null || "".equals(loanInfoDataList.get(position).getTagTwo())){
                holder.tvTagTwo.setVisibility(View.GONE);
            }else {
                holder.tvTagTwo.setText(loanInfoDataList.get(position).getTagTwo());
                holder.tvTagTwo.setVisibility(View.VISIBLE);
            }
            //没有TagOne的情况
            if (loanInfoDataList.get(position).getTagOne()==null || "".equals(loanInfoDataList.get(position).getTagOne())){
                holder.tvTagOne.setVisibility(View.GONE);
            }else {
                holder.tvTagOne.setText(loanInfoDataList.get(position).getTagOne());
                holder.tvTagOne.setVisibility(View.VISIBLE);
            }
            holder.circleProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.myinvest_progressbar_sanbiao_color));
        }else if(loanType.equals("2")) {
            holder.tvTagOne.setVisibility(View.GONE);
            holder.tvTagTwo.setVisibility(View.GONE);
            holder.circleProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.myinvest_progressbar_licai_color));
        }

        //---------------------LOANTYPE-----------------------//

        String isDay = loanInfoDataList.get(position).getIsDayLoan().trim();
//1是天标,0是普通标
        String totalAmount = loanInfoDataList.get(position).getTotalAmount();
        // Day-loan rows hide the progress ring and show the time block and the remaining amount as
        // "可投金额". They also use a larger deadline text size, which is set only in this branch.
        if ("1".equals(isDay)) {
            holder.timeLlayout.setVisibility(View.VISIBLE);
            holder.availableInvestLlayout.setVisibility(View.GONE);
            holder.circleProgressBar.setVisibility(View.GONE);
            holder.bigTotalAmountTV.setVisibility(View.VISIBLE);
            holder.circleProgressBar.setVisibility(View.GONE);
            holder.totalAmountTitle.setText("可投金额");
            holder.monthNO.setText(loanInfoDataList.get(position).getDeadline());
            holder.monthNO.setTextSize(20);
            String formatTotalAmount = StringUtils.getFormatMoney(loanInfoDataList.get(position).getRemainingAmount());
            holder.bigTotalAmountTV.setText("");
            holder.totalAmountTV.setText(formatTotalAmount);

            // When the id has no entry, get returns null and unboxing it into the long throws, so
            // the catch seeds the map from the record's leftTime. Later binds read the decremented
            // value instead. If leftTime is not numeric, parseLong throws out of the catch and
            // getView fails.
            try{
            leftTime=timeMap.get(id);
        }catch(Exception e){
            leftTime = Long.parseLong(loanInfoDataList.get(position).getLeftTime());
            timeMap.put(id,leftTime);
        }

            String loanStatus = loanInfoDataList.get(position).getLoanStatus();
            // Clears the status text, time block and clock first, because a recycled row may still
            // show them. The status branches below reveal only what each state needs.
            holder.timeShowTxt.setVisibility(View.INVISIBLE);
            holder.hmsLlayout.setVisibility(View.GONE);
            holder.clockIcon.setVisibility(View.GONE);

            // Statuses "1", "3", "4", "5" and "7" each hide the ring, percentage and title block
            // and show a status image with matching text. Only "0" can show a live countdown.
            if ("1".equals(loanStatus)) {
                holder.timeShowTxt.setText("已满标");
                holder.fullImg.setImageResource(R.drawable.fullscale);
                holder.circleProgressBar.setVisibility(View.INVISIBLE);
                holder.tvLoading.setVisibility(View.INVISIBLE);
                holder.fullImg.setVisibility(View.VISIBLE);
                holder.LinTital.setVisibility(View.INVISIBLE);
            } else if ("3".equals(loanStatus)) {
                holder.timeShowTxt.setText("还款中");
                holder.fullImg.setImageResource(R.drawable.haikuanzhong);
                holder.circleProgressBar.setVisibility(View.INVISIBLE);
                holder.tvLoading.setVisibility(View.INVISIBLE);
                holder.fullImg.setVisibility(View.VISIBLE);
                holder.LinTital.setVisibility(View.INVISIBLE);
            } else if ("4".equals(loanStatus)) {
                holder.timeShowTxt.setText("已完成");
                holder.fullImg.setImageResource(R.drawable.loadover);
                holder.circleProgressBar.setVisibility(View.INVISIBLE);
                holder.tvLoading.setVisibility(View.INVISIBLE);
                holder.fullImg.setVisibility(View.VISIBLE);
                holder.LinTital.setVisibility(View.INVISIBLE);
            } else if ("5".equals(loanStatus)) {
                holder.timeShowTxt.setText("流标");
                holder.fullImg.setImageResource(R.drawable.liubiao);
                holder.circleProgressBar.setVisibility(View.INVISIBLE);
                holder.tvLoading.setVisibility(View.INVISIBLE);
                holder.fullImg.setVisibility(View.VISIBLE);
                holder.LinTital.setVisibility(View.INVISIBLE);
            } else if ("7".equals(loanStatus)) {
                holder.timeShowTxt.setText("已结束");
                holder.fullImg.setImageResource(R.drawable.yijieshu);
                holder.circleProgressBar.setVisibility(View.INVISIBLE);
                holder.tvLoading.setVisibility(View.INVISIBLE);
                holder.fullImg.setVisibility(View.VISIBLE);
                holder.LinTital.setVisibility(View.INVISIBLE);
            } else if ("0".equals(loanStatus)) {
                // Clears any status image left on a recycled row before deciding between countdown
                // and ended.
                holder.fullImg.setImageResource(0);
                // A positive remaining value shows hours, minutes and seconds. Zero or below,
                // reached either from the server value or after enough ticks, shows the same ended
                // state as status "7".
                if (leftTime > 0) {
                    holder.tvLoading.setVisibility(View.VISIBLE);
                    holder.LinTital.setVisibility(View.VISIBLE);
                    holder.timeShowTxt.setVisibility(View.GONE);
                    holder.hmsLlayout.setVisibility(View.VISIBLE);
                    holder.clockIcon.setVisibility(View.VISIBLE);

                    // The DateUtil helpers split leftTime into hour, minute and second parts. Any
                    // part that comes back empty is shown as "--".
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
                    holder.fullImg.setImageResource(R.drawable.yijieshu);
                    holder.circleProgressBar.setVisibility(View.INVISIBLE);
                    holder.tvLoading.setVisibility(View.INVISIBLE);
                    holder.fullImg.setVisibility(View.VISIBLE);
                    holder.LinTital.setVisibility(View.INVISIBLE);
                }
            }

            // Only the first day-loan bind starts the tick. Lists without day-loan rows never
            // start it.
            if (isCountTime) {
                handler.sendEmptyMessage(1);
                isCountTime = false;
            }

        } else {
            // Ordinary rows show the progress ring and the remaining amount, with the ring and the
            // percentage label set from getPrecent.
            holder.timeLlayout.setVisibility(View.GONE);
            holder.availableInvestLlayout.setVisibility(View.VISIBLE);
            holder.circleProgressBar.setVisibility(View.VISIBLE);
            holder.bigTotalAmountTV.setVisibility(View.GONE);

            holder.circleProgressBar.setVisibility(View.VISIBLE);
            holder.totalAmountTitle.setText("可投金额");
            holder.monthNO.setText(loanInfoDataList.get(position).getDeadline());
            holder.bigTotalAmountTV.setText("");
            String remainingAmount = loanInfoDataList.get(position).getRemainingAmount();
            holder.totalAmountTV.setText(StringUtils.getFormatMoney(remainingAmount));
            // The cast truncates toward zero. For example, a total of "10000" with "3333"
            // remaining gives 66.67, shown as 66%.
            int rate = (int) getPrecent(totalAmount, remainingAmount);
            holder.tvLoading.setText(rate + "%");

            holder.circleProgressBar.setProgress(rate);
            // Matches the status string exactly. A null status throws, and statuses not listed
            // here leave the recycled row's image and visibility as they were.
            switch (loanInfoDataList.get(position).getLoanStatus()) {
                case "0":
                    holder.tvLoading.setVisibility(View.VISIBLE);
                    holder.LinTital.setVisibility(View.VISIBLE);
                    holder.fullImg.setVisibility(View.GONE);
                    holder.circleProgressBar.setVisibility(View.VISIBLE);
                    // Status "0" always switches to the licai drawable, replacing the one chosen
                    // by loan type above.
                    holder.circleProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.myinvest_progressbar_licai_color));
                    break;
                case "1":
                    holder.circleProgressBar.setVisibility(View.INVISIBLE);
                    holder.tvLoading.setVisibility(View.INVISIBLE);
                    holder.fullImg.setImageResource(R.drawable.fullscale);
                    holder.fullImg.setVisibility(View.VISIBLE);
                    holder.LinTital.setVisibility(View.INVISIBLE);
                    break;
                case "3":
                    holder.circleProgressBar.setVisibility(View.INVISIBLE);
                    holder.tvLoading.setVisibility(View.INVISIBLE);
                    holder.fullImg.setVisibility(View.VISIBLE);
                    holder.fullImg.setImageResource(R.drawable.haikuanzhong);
                    holder.LinTital.setVisibility(View.INVISIBLE);
                    break;
                case "4":
                    holder.circleProgressBar.setVisibility(View.INVISIBLE);
                    holder.tvLoading.setVisibility(View.INVISIBLE);
                    holder.fullImg.setVisibility(View.VISIBLE);
                    holder.fullImg.setImageResource(R.drawable.loadover);
                    holder.LinTital.setVisibility(View.INVISIBLE);
                    break;
                case "5":
                    holder.circleProgressBar.setVisibility(View.INVISIBLE);
                    holder.tvLoading.setVisibility(View.INVISIBLE);
                    holder.fullImg.setVisibility(View.VISIBLE);
                    holder.fullImg.setImageResource(R.drawable.liubiao);
                    holder.LinTital.setVisibility(View.INVISIBLE);
                    break;
                case "7":
                    holder.circleProgressBar.setVisibility(View.INVISIBLE);
                    holder.tvLoading.setVisibility(View.INVISIBLE);
                    holder.fullImg.setVisibility(View.VISIBLE);
                    holder.fullImg.setImageResource(R.drawable.yijieshu);
                    holder.LinTital.setVisibility(View.INVISIBLE);
                    break;
            }
        }


        // Title, earnings, time unit and repay method are set for every row, whichever branch ran.
        holder.titleTV.setText(loanInfoDataList.get(position).getTitle());
        holder.earningsTV.setText(loanInfoDataList.get(position).getEarnings());
        holder.monthRate.setText(loanInfoDataList.get(position).getTimeUnit());
        holder.tvType.setText(loanInfoDataList.get(position).getRepayMethod());
        return convertView;
    }

    /**
     * Returns the invested share of the total as a percentage, computed as (total - remaining) /
     * total * 100. For example, a total of "5000" with "1250" remaining gives 75.0. A zero total
     * gives NaN or Infinity, and the caller's int cast turns NaN into 0. Non-numeric strings throw
     * NumberFormatException.
     */
    public  float getPrecent(String total, String remaining) {
        Float fTotal, fRemaining;
        fTotal = Float.valueOf(total);
        fRemaining = Float.valueOf(remaining);
        float value = (fTotal - fRemaining) / fTotal *100;
        return value;
    }

    /**
     * Caches the child views of one inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout timeLlayout;
        LinearLayout availableInvestLlayout;
        TextView titleTV;
        TextView earningsTV;
        TextView totalAmountTV;
        TextView bigTotalAmountTV;
        ProgressBar circleProgressBar;
        TextView monthNO;
        TextView monthRate;
        TextView totalAmountTitle;
        TextView hourTxt;
        TextView minuteTxt;
        TextView secondTxt;
        TextView timeShowTxt;
        LinearLayout hmsLlayout;
        ImageView clockIcon;
        LinearLayout deadLineValue;
        TextView tvLoading;
        ImageView fullImg;
        LinearLayout LinTital;
        LinearLayout llFull;
        TextView tvType;
        TextView tvTagOne;
        TextView tvTagTwo;
    }


    /**
     * Replaces the contents of the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. A null argument leaves the list empty. timeMap is not cleared, so a
     * reloaded id keeps its running countdown.
     */
    public void setData(List<LoanInfoData> loanInfoDatas) {
        if (loanInfoDataList == null) {
            loanInfoDataList = new ArrayList<>();
        }
        loanInfoDataList.clear();
        if (loanInfoDatas != null) {
            loanInfoDataList.addAll(loanInfoDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows, which suits paging. A null argument still triggers a redraw.
     */
    public void addData(List<LoanInfoData> loanInfoDatas) {
        if (loanInfoDataList == null) {
            loanInfoDataList = new ArrayList<>();
        }
        if (loanInfoDatas != null) {
            loanInfoDataList.addAll(loanInfoDatas);
        }
        notifyDataSetChanged();
    }
}
