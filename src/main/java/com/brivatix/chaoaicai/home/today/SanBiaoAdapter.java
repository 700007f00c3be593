/*
 * Lists LoanInfoData entries as rows from view_sanbiao_list_item, showing the term, earnings rate,
 * repay method and a shortened title. getCount, getItem and getItemId treat a null list as empty.
 * getView reuses recycled rows through a ViewHolder tag and hides the divider only on the last
 * row. It draws the rate's digits at twice the size of the percent sign and cuts titles longer
 * than eight characters.
 */
package com.brivatix.chaoaicai.home.today;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.model.LoanInfoData;

import java.util.List;

public class SanBiaoAdapter extends BaseAdapter {
    private List<LoanInfoData> loanInfoDatas;
    private Context context;

    public SanBiaoAdapter(Context context, List<LoanInfoData> objects) {
        super();
        loanInfoDatas = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never called against it.
        return loanInfoDatas == null ? 0 : loanInfoDatas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return loanInfoDatas == null ? null : loanInfoDatas.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return loanInfoDatas == null ? 0 : arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_sanbiao_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.expiredTv = (TextView) convertView.findViewById(R.id.expired_tv);
            viewHolder.returnRateTv = (TextView) convertView.findViewById(R.id.return_rate_tv);
            viewHolder.tvMode = (TextView) convertView.findViewById(R.id.tv_mode);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.divideLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This is set on every bind because a recycled row may have hidden its divider when it was
        // last at the final position.
        if (position == getCount() - 1) {
            viewHolder.divideLine.setVisibility(View.GONE);
        } else {
            viewHolder.divideLine.setVisibility(View.VISIBLE);
        }
        // If the entry is null, all binding is skipped and a recycled row keeps its earlier text.
        LoanInfoData sanBiaoModel = loanInfoDatas.get(position);
        if (sanBiaoModel != null) {
            // For example, earnings "8.5" gives the text "8.5%". The span covers indexes 0 to 3,
            // so 8.5 draws at double size and % stays at normal size. SPAN_EXCLUSIVE_INCLUSIVE
            // matters only if text is later inserted at the span's end.
            SpannableString returnRateString = new SpannableString(sanBiaoModel.getEarnings() + "%");
            returnRateString.setSpan(new RelativeSizeSpan(2), 0, sanBiaoModel.getEarnings().length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // Deadline, unit and 期限 are joined with no spaces; for example, 3 and a unit U give
            // 3U期限.
            viewHolder.expiredTv.setText(sanBiaoModel.getDeadline() + sanBiaoModel.getTimeUnit() + "期限");
            viewHolder.returnRateTv.setText(returnRateString);
            viewHolder.tvMode.setText(sanBiaoModel.getRepayMethod());
            String titles = "";
            // A title longer than 8 characters keeps its first 8 and gains "...", so a
            // 10-character title shows as 8 characters plus "...". A title of exactly 8 characters
            // is shown whole.
            if (sanBiaoModel.getTitle().length() > 8) {

                titles = sanBiaoModel.getTitle().substring(0, 8) + "...";
            } else {
                titles = sanBiaoModel.getTitle();
            }
            viewHolder.titleTv.setText(titles);
        }
        return convertView;
    }

    /**
     * Holds the four TextViews and the divider, looked up once per inflated row and read back from
     * the tag on reuse.
     */
    class ViewHolder {
        TextView expiredTv;
        TextView returnRateTv;
        TextView tvMode;
        TextView titleTv;
        View divideLine;
    }
}
