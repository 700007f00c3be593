/*
 * Renders one LoanPackResp as a single list row describing a loan product: info, name, join
 * criteria, deadline with its time unit, quit criteria, repay method and fee. getCount is fixed at
 * 1 and getItem ignores the position, so the list shows exactly the object passed to the
 * constructor. getView inflates repay_product_item when no view is offered, caches seven TextViews
 * in a ViewHolder tag, and fills them from that same object on each call.
 */
package com.brivatix.chaoaicai.home.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.model.LoanPackResp;

public class RepayProductAdapter extends BaseAdapter {

    /**
     * This is the one item shown. Every getView call dereferences it, so it must be non-null.
     */
    private LoanPackResp mPackResp;
    private Context mContext;

    public RepayProductAdapter(Context context, LoanPackResp loanPackResp) {
        this.mContext = context;
        this.mPackResp = loanPackResp;
    }

    @Override
    public int getCount() {
        // The row count is fixed at one, whatever mPackResp contains.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The position is ignored because there is only one item.
        return mPackResp;
    }

    @Override
    public long getItemId(int position) {
        // The single row always has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.repay_product_item, null);
            mHolder = new ViewHolder();
            mHolder.companyTv = (TextView) convertView.findViewById(R.id.repay_company_tv);
            mHolder.nameTv = (TextView) convertView.findViewById(R.id.repay_Name_tv);
            mHolder.joinCriteriaTv = (TextView) convertView.findViewById(R.id.repay_joinCriteria);
            mHolder.datelineTv = (TextView) convertView.findViewById(R.id.repay_dateline_tv);
            mHolder.quitTv = (TextView) convertView.findViewById(R.id.repay_quit_tv);
            mHolder.repayMethodTv = (TextView) convertView.findViewById(R.id.repay_repayMethod_tv);
            mHolder.costTv = (TextView) convertView.findViewById(R.id.repay_cost_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.companyTv.setText(mPackResp.getInfo());
        mHolder.nameTv.setText(mPackResp.getLoanName());
        mHolder.joinCriteriaTv.setText(mPackResp.getJoinCriteria());
        // Deadline and time unit are joined with no separator; for example, 12 and a unit string U
        // give 12U.
        mHolder.datelineTv.setText(mPackResp.getDeadline() + mPackResp.getTimeUnit());
        mHolder.quitTv.setText(mPackResp.getQuitCriteria());
        mHolder.repayMethodTv.setText(mPackResp.getRepayMethod());
        mHolder.costTv.setText(mPackResp.getFee());

        return convertView;
    }

    class ViewHolder {
        TextView companyTv;

        TextView nameTv;

        TextView joinCriteriaTv;

        TextView datelineTv;

        TextView quitTv;

        TextView repayMethodTv;

        TextView costTv;
    }

}
