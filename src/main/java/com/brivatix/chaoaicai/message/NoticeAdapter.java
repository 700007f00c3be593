/*
 * Binds Notice records to rows that show a title, a creation time and a look indicator styled by
 * status. Every bind also saves the first item's creation time to shared preferences under
 * "noticeTime". Each row whose status is not "1" calls MainMessageActivity.mylayout.isShow(true).
 * Rows are reused through convertView with a ViewHolder tag, and the holder's fields are refilled
 * by findViewById on every call.
 */
package com.brivatix.chaoaicai.message;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.common.utils.SharePrefUtil;

import java.util.List;

public class NoticeAdapter extends ArrayAdapter<Notice> {
    boolean hasshow=false;
    public NoticeAdapter(Context context, List<Notice> objects) {
        // The resource ids are 0 because getView inflates notice_adapter itself.
        super(context, 0, 0,objects);

                this.context=context;}
    Context context;
    class ViewHolder {
        TextView tv_notice_title;

        TextView tv_notice_create_time;
        LinearLayout ll_notice_container;
        TextView tv_look;
        ImageView iv_look;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView==null){
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.notice_adapter,null);
            viewHolder=new ViewHolder();
            convertView.setTag(viewHolder);
       }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_notice_title  =(TextView)convertView.findViewById(R.id.tv_notice_title);
        viewHolder.tv_notice_create_time  =(TextView)convertView.findViewById(R.id.tv_notice_create_time);
        viewHolder.ll_notice_container  =(LinearLayout)convertView.findViewById(R.id.ll_notice_container);
        viewHolder.tv_look=(TextView)convertView.findViewById(R.id.tv_look);
        viewHolder.iv_look=(ImageView)convertView.findViewById(R.id.iv_look);

        viewHolder.tv_notice_title.setText(getItem(position).getMessageTitle());
        viewHolder.tv_notice_create_time.setText(getItem(position).getCreateTime());

        // Item 0 is read on every call, so the list must not be empty whenever rows are drawn. The
        // stored value is the first item's time, not this row's.
        SharePrefUtil.saveString(context,"noticeTime",getItem(0).getCreateTime());


        // Status "1" gets the viewed style. Any other value gets the highlight style and shows the
        // activity's mylayout.
        if (getItem(position).getStatus().equals("1")){
            viewHolder.tv_look.setTextColor(Color.parseColor("#999999"));
            viewHolder.iv_look.setBackgroundResource(R.drawable.expand);
        }else{
            viewHolder.tv_look.setTextColor(Color.parseColor("#f64f4f"));
            viewHolder.iv_look.setBackgroundResource(R.drawable.dis_card);
            MainMessageActivity.mylayout.isShow(true);

        }

        return convertView;
    }
}
