/*
 * Binds a list of NewsInfo items to item_informain rows for a ListView, reusing inflated rows
 * through a ViewHolder stored in the view tag. Each bind sets title, creation time and type name,
 * then picks the flag style by status and shows the picture marker by hasPic. The thumbnail is
 * loaded asynchronously by Universal Image Loader with info_moren placeholders. The list is held
 * by reference, so the caller's changes show up after notifyDataSetChanged.
 */
package com.brivatix.chaoaicai.message;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.common.utils.DisplayImageOptionUtils;

import java.util.LinkedList;

public class InfoBaseAdapter extends BaseAdapter {
    private Context context;
    private LinkedList<NewsInfo> contentManageList;

    public InfoBaseAdapter(Context context, LinkedList<NewsInfo> contentManageList) {
        this.context = context;
        this.contentManageList = contentManageList;
    }

    @Override
    public int getCount() {
        // Both branches return the list size, so an empty list simply yields 0 rows.
        return contentManageList.size() == 0 ? 0 : contentManageList.size();
    }

    @Override
    public Object getItem(int position) {
        return contentManageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its views looked up only on first use; recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            final LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.item_informain, null);
            viewHolder.tv_info_title = (TextView) convertView.findViewById(R.id.tv_info_title);
            viewHolder.tv_info_flag = (TextView) convertView.findViewById(R.id.tv_info_flag);
            viewHolder.tv_info_time = (TextView) convertView.findViewById(R.id.tv_info_time);
            viewHolder.iv_info_image = (ImageView) convertView.findViewById(R.id.iv_info_image);
            viewHolder.view_info = convertView.findViewById(R.id.view_info);
            viewHolder.iv_haspic = (ImageView) convertView.findViewById(R.id.iv_haspic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_info_title.setText(contentManageList.get(position).getTitle());

        viewHolder.tv_info_time.setText(contentManageList.get(position).getCreateTime());
        viewHolder.tv_info_flag.setText(contentManageList.get(position).getMsgTypeName());

        // Status must be non-null; only "0" shows view_info with the blue flag style, and any
        // other value hides it and uses the green style.
        if (contentManageList.get(position).getStatus().equals("0")) {
            viewHolder.view_info.setVisibility(View.VISIBLE);
            viewHolder.tv_info_flag.setBackgroundResource(R.drawable.info_type);
            viewHolder.tv_info_flag.setTextColor(Color.parseColor("#53a0fa"));
        } else {
            viewHolder.view_info.setVisibility(View.GONE);
            viewHolder.tv_info_flag.setBackgroundResource(R.drawable.info_tyep_no);
            viewHolder.tv_info_flag.setTextColor(Color.parseColor("#36AA90"));
        }

        // Only an exact "Y" shows the picture marker; hasPic must be non-null.
        if (contentManageList.get(position).getHasPic().equals("Y")) {
            viewHolder.iv_haspic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_haspic.setVisibility(View.GONE);
        }

        String drawable_imgUrl = contentManageList.get(position).getPicUrl();
        // The image is requested on every bind, so a recycled ImageView is rebound to this row's
        // URL instead of keeping the previous row's picture.
        ImageLoader.getInstance().displayImage(
                drawable_imgUrl,
                viewHolder.iv_info_image,
                DisplayImageOptionUtils.getRectImageOption(R.mipmap.info_moren, R.mipmap.info_moren, R.mipmap.info_moren, true));
        return convertView;
    }

    class ViewHolder {
        TextView tv_info_title;
        TextView tv_info_flag;
        TextView tv_info_time;
        View view_info;
        ImageView iv_info_image;
        ImageView iv_haspic;
    }
}
