/*
 * Binds investment records to list rows, reusing inflated views through a ViewHolder kept as the
 * view tag. Each row shows the investor's phone number as formatted by ValidateUtils, the invested
 * amount as money, and the creation time split into a date line and a time line.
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

public class DiscoverLoanRecordAdapter extends BaseAdapter {
    
    private List<InvestRrecordResp> mRrecordList;
    private Context mContext;//上下文

    //投资记录列表构造函数
    public DiscoverLoanRecordAdapter(Context mContext, List<InvestRrecordResp> mRrecordList) {
        this.mContext = mContext;
        this.mRrecordList = mRrecordList;
        // The array starts empty and getView overwrites it on every bind, so it only ever holds
        // the pieces of the last row bound.
        this.dateStr = new String[0];
    }

    private String[] dateStr;

    @Override
    public int getCount() {
        // The list is held by reference, so the count follows any changes the caller makes to it.
        return mRrecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRrecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_loan_record_item, null);
            mHolder = new ViewHolder();
            mHolder.loaner_name = (TextView) convertView.findViewById(R.id.loaner_name);
            mHolder.loaner_totalAmt = (TextView) convertView.findViewById(R.id.loaner_totalAmt);
            mHolder.loan_time_one = (TextView) convertView.findViewById(R.id.loan_time_one);
            mHolder.loan_time_two = (TextView) convertView.findViewById(R.id.loan_time_two);
            convertView.setTag(mHolder);
        }else {
        	mHolder = (ViewHolder) convertView.getTag();
        }
        /**用户名称**/
        mHolder.loaner_name.setText(ValidateUtils.fromatMobilePhoneNo(mRrecordList.get(position).getPhoneNum()));
        /**投标金额**/
        mHolder.loaner_totalAmt.setText(StringUtils.getFormatMoney(mRrecordList.get(position).getAmount()));
        /**投标时间拆分为日期与时刻显示**/
        dateStr=mRrecordList.get(position).getCreateDate().split(" ");
        // createDate is split on single spaces: a value of the form "<date> <time>" gives the date
        // at index 0 and the time at index 1. A value with no space gives a one-element array, and
        // reading index 1 throws ArrayIndexOutOfBoundsException.
        mHolder.loan_time_one.setText(dateStr[0]);
        mHolder.loan_time_two.setText(dateStr[1]);

        return convertView;
    }

    class ViewHolder {
    	TextView loaner_name;
    	TextView loaner_totalAmt;
    	TextView loan_time_one;
    	TextView loan_time_two;
    	
    }

	
}
