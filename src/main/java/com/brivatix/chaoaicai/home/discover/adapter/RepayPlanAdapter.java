/*
 * Shows one row per RepaymentPlanData of a repayment plan. Each row holds the period number, the
 * planned repay date and four amounts: total, principal, interest and remaining. Each amount is
 * formatted by StringUtils.getFormatMoney and given a ¥ prefix. getView inflates
 * repay_repayre_item only when no recycled view is offered, keeps the six TextViews in a private
 * ViewHolder set as the view's tag, and rebinds every field on each call, so recycled rows keep no
 * stale text.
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
import com.brivatix.model.RepaymentPlanData;

import java.util.List;

public class RepayPlanAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference and indexed directly by getCount, getItem and getView, so it
     * must be non-null.
     */
    private List<RepaymentPlanData> mListDatas;

    public RepayPlanAdapter(Context context, List<RepaymentPlanData> planDatas) {
        this.mContext = context;
        this.mListDatas = planDatas;
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row slot rather than a particular plan
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.repay_repayre_item, null);
            mHolder = new ViewHolder();
            mHolder.durationTv = (TextView) convertView.findViewById(R.id.repayRe_loanDuration);
            mHolder.dateTv = (TextView) convertView.findViewById(R.id.repayRe_repayDate);
            mHolder.totalTv = (TextView) convertView.findViewById(R.id.repayRe_totalOrigin);
            mHolder.principalTv = (TextView) convertView.findViewById(R.id.repayRe_principalOrigin);
            mHolder.interestTv = (TextView) convertView.findViewById(R.id.repayRe_interestOrigin);
            mHolder.mentAmtTv = (TextView) convertView.findViewById(R.id.repayRe_remainRepaymentAmt);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // getLoanDuration is wrapped as 第N期; for example, 3 becomes 第3期.
        mHolder.durationTv.setText("第" + mListDatas.get(position).getLoanDuration() + "期");
        // The planned repay date is shown as returned, with no formatting.
        mHolder.dateTv.setText(mListDatas.get(position).getPlanRepayDate());
        // Each of the four money fields follows the same order: format the value first, then put ¥
        // in front.
        mHolder.totalTv.setText("¥" + StringUtils.getFormatMoney(mListDatas.get(position).getTotalOrigin()));
        mHolder.principalTv.setText("¥" + StringUtils.getFormatMoney(mListDatas.get(position).getPrincipalOrigin()));
        mHolder.interestTv.setText("¥" + StringUtils.getFormatMoney(mListDatas.get(position).getInterestOrigin()));
        mHolder.mentAmtTv.setText("¥"
                + StringUtils.getFormatMoney(mListDatas.get(position).getRemainRepaymentAmt()));
        return convertView;
    }

    private class ViewHolder {
        TextView durationTv;

        TextView dateTv;

        TextView totalTv;

        TextView principalTv;

        TextView interestTv;

        TextView mentAmtTv;

    }
}
