/*
 * Feeds a list view one row per InvestRrecordResp from the list given to the constructor. Each row
 * shows a formatted phone number, a formatted amount and the first two space-separated parts of
 * the creation date. getView follows the view-holder pattern: it inflates
 * discover_loan_record_item only when no recycled view is offered, caches its TextViews in a
 * ViewHolder stored as the view's tag, and otherwise reads that holder back.
 */
package com.brivatix.chaoaicai.home.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.InvestRrecordResp;

import java.util.List;

/**
 * <p>description:[投标记录]</p>
 */
public class RepayLoanReAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference, and getCount and getView index into it directly, so it must
     * be non-null.
     */
    private List<InvestRrecordResp> mListData;
    /**
     * Scratch array that every getView call overwrites with the split creation date; it carries
     * nothing from one row to the next.
     */
    private String[] dateStr;

    public RepayLoanReAdapter(Context context, List<InvestRrecordResp> recordListData) {
        this.mContext = context;
        this.mListData = recordListData;
        dateStr = new String[] {};
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_loan_record_item, null);
            mHolder = new ViewHolder();
            mHolder.loaner_name = (TextView) convertView.findViewById(R.id.loaner_name);
            mHolder.loaner_totalAmt = (TextView) convertView.findViewById(R.id.loaner_totalAmt);
            mHolder.loan_time_one = (TextView) convertView.findViewById(R.id.loan_time_one);
            mHolder.loan_time_two = (TextView) convertView.findViewById(R.id.loan_time_two);
            convertView.setTag(mHolder);
        } else {
            // A recycled row already carries its holder as a tag, so the findViewById lookups run
            // once per inflated view.
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.loaner_name.setText(ValidateUtils.fromatMobilePhoneNo(mListData.get(position).getPhoneNum()));
        mHolder.loaner_totalAmt.setText(StringUtils.getFormatMoney(mListData.get(position).getAmount()));
        // The date is split on single spaces, and parts 0 and 1 are joined again with one space,
        // so a value of the form A B C shows as A B and any further parts are dropped.
        dateStr = mListData.get(position).getCreateDate().split(" ");
        mHolder.loan_time_one.setText(dateStr[0] + " " + dateStr[1]);
        return convertView;
    }

    class ViewHolder {
        TextView loaner_name;

        TextView loaner_totalAmt;

        TextView loan_time_one;

        TextView loan_time_two;
    }

}
