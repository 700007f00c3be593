package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.InvestRepayInfo;

import java.util.List;

public class InvestRepayAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    public List<InvestRepayInfo> mRepayInfos;
    private int texColor;
    private int defaultColor;

    public InvestRepayAdapter(Context context, List<InvestRepayInfo> mRepayList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mRepayInfos = mRepayList;
        // Must be assigned before getView, which reads it for the type colours.
        resource = mContext.getResources();
        defaultColor = mContext.getResources().getColor(R.color.progress_gray_bg);
    }

    @Override
    public int getCount() {
        return mRepayInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mRepayInfos.get(position);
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
            convertView = mInflater.inflate(R.layout.myinvest_pager_list_repayitem, parent, false);
            mHolder.titleImg = (ImageView) convertView.findViewById(R.id.myinvest_list_repayitem_img);
            mHolder.investtitle = (TextView) convertView.findViewById(R.id.myinvest_list_repayitem_titile);
            mHolder.dateTv = (TextView) convertView.findViewById(R.id.myinvest_list_repayitem_date);
            mHolder.totalAmout = (TextView) convertView.findViewById(R.id.myinvest_list_repayitem_investMoney);
            mHolder.totaldate = (TextView) convertView.findViewById(R.id.myinvest_list_repayitem_investDate);
            mHolder.repayMoneyTv = (TextView) convertView.findViewById(R.id.myinvest_list_repayitem_repayMoney);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // getType must be numeric, or parseInt throws. texColor is a field, so an unlisted type
        // keeps the colour of the last row drawn; it shows no icon.
        int type = Integer.parseInt(mRepayInfos.get(position).getType());
        switch (type) {
            case 0:
                mHolder.titleImg.setImageResource(R.drawable.myinvest_title_disperse_icon);
                mHolder.repayMoneyTv.setTextColor(resource.getColor(R.color.progress_color_orange));
                texColor = mContext.getResources().getColor(R.color.progress_color_orange);
                break;
            case 1:
                mHolder.titleImg.setImageResource(R.drawable.myinvest_title_ying_icon);
                texColor = mContext.getResources().getColor(R.color.progress_color_red);
                mHolder.repayMoneyTv.setTextColor(mContext.getResources().getColor(R.color.progress_color_red));
                break;
            case 2:
                mHolder.titleImg.setImageResource(R.drawable.myinvest_title_new_icon);
                mHolder.repayMoneyTv.setTextColor(resource.getColor(R.color.progress_color_green));
                texColor = mContext.getResources().getColor(R.color.progress_color_green);
                break;
            case 4:
                mHolder.titleImg.setImageResource(R.drawable.tiyan_title_new_icon);
                mHolder.repayMoneyTv.setTextColor(resource.getColor(R.color.progress_color_green));
                texColor = mContext.getResources().getColor(R.color.progress_color_green);
                break;
            default:
                mHolder.titleImg.setImageDrawable(null);
                break;
        }
        mHolder.investtitle.setText(mRepayInfos.get(position).getLoanName());
        mHolder.totalAmout.setText(StringUtils.getFormatMoney(mRepayInfos.get(position).getInvestAmount()));
        // getInvestTime must be non-null; without a space, the whole string is shown.
        String[] strDate = mRepayInfos.get(position).getInvestTime().split(" ");
        mHolder.totaldate.setText(strDate[0]);
        mHolder.repayMoneyTv.setText(StringUtils.getFormatMoney(mRepayInfos.get(position).getReturnAmount()));
        // Renders "current/total期": the current period in the type colour, the rest in the gray
        // default colour.
        mHolder.dateTv.setText(Html.fromHtml("<font color=\"" + texColor + "\">" + mRepayInfos.get(position).getCurrentPeriod() + "</font><font color=\"" + defaultColor + "\">/" + mRepayInfos.get(position).getTotalPeriod() + "期</font>"));
        return convertView;
    }

    class ViewHolder {
        ImageView titleImg;
        TextView investtitle;
        TextView dateTv;
        TextView totalAmout;
        TextView totaldate;
        TextView repayMoneyTv;
    }

    /**
     * Declared at the end of the class but set in the constructor.
     */
    private Resources resource;
}
