package com.brivatix.chaoaicai.module.refundcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.model.refundcalendar.RefundCalendarData;

import java.util.List;

/**
 * 还款日历 当月回款明细列表
 * Rows come only from setData; until it is called the list is null and the adapter reports no
 * rows. Each row shows its repay day with the month under it, the loan name, the period and the
 * amount. Rows of the same day follow one another, so only the first of them shows the date.
 */
public class RefundCalendarAdapter extends BaseAdapter {

    private List<RefundCalendarData> datas;
    /** 当前月份, e.g. "5月" */
    private String month;
    private LayoutInflater inflater;

    public RefundCalendarAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with those of the selected month and redraws the list.
     */
    public void setData(List<RefundCalendarData> datas, String month) {
        this.datas = datas;
        this.month = month;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refund_calendar, parent, false);
            holder = new ViewHolder();
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
            holder.tvLoanName = (TextView) convertView.findViewById(R.id.tv_loanName);
            holder.tvPeriods = (TextView) convertView.findViewById(R.id.tv_periods);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RefundCalendarData data = datas.get(position);
        if (data != null) {
            String day = data.getRepayDay();
            // The date shows on the first row of each day only; INVISIBLE keeps the column width.
            boolean sameDayAsPrevious = false;
            if (position > 0) {
                RefundCalendarData previous = datas.get(position - 1);
                sameDayAsPrevious = previous != null && day != null && day.equals(previous.getRepayDay());
            }
            int dateVisibility = sameDayAsPrevious ? View.INVISIBLE : View.VISIBLE;
            holder.tvDay.setVisibility(dateVisibility);
            holder.tvMonth.setVisibility(dateVisibility);
            holder.tvDay.setText(day);
            holder.tvMonth.setText(month);
            holder.tvLoanName.setText(data.getLoanName());
            // e.g. period 3 of 12 reads "3/12期".
            holder.tvPeriods.setText(data.getCurrentPeriod() + "/" + data.getTotalPeriod() + "期");
            holder.tvMoney.setText(data.getFormatMoney());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvDay;
        TextView tvMonth;
        TextView tvLoanName;
        TextView tvPeriods;
        TextView tvMoney;
    }
}
