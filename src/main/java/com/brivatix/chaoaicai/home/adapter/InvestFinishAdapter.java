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
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.InvestOverInfo;

import java.util.List;

public class InvestFinishAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<InvestOverInfo> mOverInfos;

    public InvestFinishAdapter(Context context, List<InvestOverInfo> mOverList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mOverInfos = mOverList;
    }

    @Override
    public int getCount() {
        return mOverInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mOverInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if ((convertView == null)) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.myinvest_pager_list_finisheditem, parent, false);
            mHolder.titleImg = (ImageView) convertView.findViewById(R.id.myinvest_list_item_imgf);
            mHolder.titleTv = (TextView) convertView.findViewById(R.id.myinvest_list_item_titilef);
            mHolder.investMoneyTv = (TextView) convertView.findViewById(R.id.myinvest_list_item_investMoneyf);
            mHolder.getMoneyTv = (TextView) convertView.findViewById(R.id.myinvest_list_item_getMoneyf);
            mHolder.dateTv = (TextView) convertView.findViewById(R.id.myinvest_list_item_datef);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // getType must be a numeric string, or parseInt throws. Types other than 0, 1, 2 and 4
        // show no icon.
        int type = Integer.parseInt(mOverInfos.get(position).getType());
        switch (type) {
            case 0:
                mHolder.titleImg.setImageResource(R.drawable.myinvest_title_disperse_icon);
                break;
            case 1:
                mHolder.titleImg.setImageResource(R.drawable.myinvest_title_ying_icon);
                break;
            case 2:
                mHolder.titleImg.setImageResource(R.drawable.myinvest_title_new_icon);
                break;
            case 4:
                mHolder.titleImg.setImageResource(R.drawable.tiyan_title_new_icon);
                break;
            default:
                mHolder.titleImg.setImageDrawable(null);
                break;
        }
        String dateStr = mOverInfos.get(position).getRepayDate();
        String dateText = "";
        // Keeps only the part before the first space, e.g. the day of a date-time. An empty or
        // rejected value shows as blank rather than leaving the recycled row's date.
        if(!StringUtils.isEmpty(dateStr) && ValidateUtils.isDataFormatDate(dateStr)){
            dateText = dateStr.split(" ")[0];
        }
        mHolder.dateTv.setText(dateText);
        mHolder.titleTv.setText(mOverInfos.get(position).getLoanName());
        mHolder.investMoneyTv.setText(StringUtils.getFormatMoney(mOverInfos.get(position).getInvestAmount()));
        mHolder.getMoneyTv.setText(StringUtils.getFormatMoney(mOverInfos.get(position).getTotalInterest()));
        return convertView;
    }

    class ViewHolder {
        ImageView titleImg;
        TextView titleTv;
        TextView investMoneyTv;
        TextView getMoneyTv;
        TextView dateTv;
    }
}
