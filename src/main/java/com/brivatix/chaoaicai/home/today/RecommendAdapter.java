/*
 * Lists LoanInfoData entries as recommendation rows showing the earnings rate with a percent sign,
 * two labels, the term as deadline plus unit, and the remaining amount in 万元. getCount, getItem
 * and getItemId treat a null list as empty, so getView is asked for rows only when the list
 * exists. getView reuses view_recommend_list_item rows through a ViewHolder tag and hides the
 * divider on the last row. It builds the term and amount text as HTML and passes it through
 * Html.fromHtml, so those parts can be coloured.
 */
package com.brivatix.chaoaicai.home.today;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.model.LoanInfoData;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private List<LoanInfoData> objects;
    private Context context;

    public RecommendAdapter(Context context, List<LoanInfoData> objects) {
        super();
        this.context = context;
        this.objects = objects;
    }

    @Override
    public Object getItem(int arg0) {
        // A null list yields null here rather than an exception.
        return objects == null ? null : objects.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return objects == null ? 0 : arg0;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which keeps getView from indexing into it.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_recommend_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.percentTv = (TextView) convertView.findViewById(R.id.percent_tv);
            viewHolder.tagTv1 = (TextView) convertView.findViewById(R.id.tag_tv1);
            viewHolder.tagTv2 = (TextView) convertView.findViewById(R.id.tag_tv2);
            viewHolder.expireTv1 = (TextView) convertView.findViewById(R.id.expires_tv);
            viewHolder.limitTv = (TextView) convertView.findViewById(R.id.limit_tv);
            viewHolder.divideLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The divider is set on every bind, not only at inflation, because a recycled view may
        // come from any position. With 5 rows, only position 4 hides it.
        if (position == getCount() - 1) {
            viewHolder.divideLine.setVisibility(View.GONE);
        } else {
            viewHolder.divideLine.setVisibility(View.VISIBLE);
        }
        // If the entry is null, binding is skipped and a recycled row keeps the text it showed
        // before.
        LoanInfoData recommendModel = objects.get(position);
        if (recommendModel != null) {
            viewHolder.percentTv.setText(recommendModel.getEarnings() + "%");
            // Html.fromHtml renders the font tags. The &nbsp; entities keep the spacing that HTML
            // would otherwise collapse.
            viewHolder.expireTv1.setText(Html.fromHtml("<font size=\"3\" color=\"back\">期限&nbsp;&nbsp; </font>"
                    + "<font size=\"3\" color=\"#f78411\">" + recommendModel.getDeadline()
                    + recommendModel.getTimeUnit()));
            String s1 = "";
            if ("1".equals(recommendModel.getIsDayLoan())) {
                s1 = "可投金额";
            } else {
                s1 = "可投金额";
            }
            // s1 comes first, followed by the remaining amount and 万元 inside a black font tag.
            viewHolder.limitTv.setText(Html.fromHtml(s1 + "  &nbsp;&nbsp;<font size=\"3\" color=\"black\">" + recommendModel.getRemainingAmount() + "万元"));
            // The labels are set as plain text, with no HTML parsing.
            viewHolder.tagTv1.setText(recommendModel.getLabel1());
            viewHolder.tagTv2.setText(recommendModel.getLabel2());
        }
        return convertView;
    }

    /**
     * Caches a row's views so that findViewById runs once per inflated row.
     */
    public class ViewHolder {
        TextView percentTv;
        TextView tagTv1;
        TextView tagTv2;
        TextView expireTv1;
        TextView limitTv;
        View divideLine;
    }
}
