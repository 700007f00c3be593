/*
 * Binds MessageDetail items to list rows, each showing a type name, creation time and either the
 * short title or, when expanded, the full message. Count, items and ids come from the adapter's
 * own reference to the given list. Binding also stores the first item's creation time under
 * msgTime in shared preferences, which MainMessageActivity sends as readTime when marking all
 * messages read.
 */
package com.brivatix.chaoaicai.message;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.MessageDetail;

import java.util.List;

public class MegListAdpter extends ArrayAdapter<MessageDetail> {
    private Context context;
    List<MessageDetail> dataModels;
    public MegListAdpter(Context context, List<MessageDetail> objects) {
        // Resource id 0 is passed because getView inflates item_list itself.
        super(context, 0, objects);
        this.context = context;
        this.dataModels = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageDetail dataModel = getItem(position);
        ViewHolder holder;
        // Child views are looked up once per new row and kept in a ViewHolder tag; recycled rows
        // reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list, null);
            holder = new ViewHolder();
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.view_unread = convertView.findViewById(R.id.view_unread);
            holder.view_top = convertView.findViewById(R.id.view_top);
            holder.view_bottom = convertView.findViewById(R.id.view_bottom);
            holder.view_content = convertView.findViewById(R.id.view_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (dataModel != null) {
            // Expanded rows show the full message and the bottom block; collapsed rows show the
            // title and the content block.
            holder.contentTv.setText(dataModel.isExpand ? dataModel.getMessage() : dataModel.getMessageTitle());
            if (dataModel.isExpand) {
                holder.view_bottom.setVisibility(View.VISIBLE);
                holder.view_content.setVisibility(View.GONE);
            } else {
                holder.view_bottom.setVisibility(View.GONE);
                holder.view_content.setVisibility(View.VISIBLE);
            }
            String readFlag = dataModel.getReadFlag();
            // Only "1" hides the unread marker; INVISIBLE keeps its space in the layout.
            if (readFlag.equals("1")) {
                holder.view_unread.setVisibility(View.INVISIBLE);
            } else {
                holder.view_unread.setVisibility(View.VISIBLE);
            }
            // The top spacer appears only on the first row.
            if (position == 0) {
                holder.view_top.setVisibility(View.VISIBLE);
            } else {
                holder.view_top.setVisibility(View.GONE);
            }
            // Runs after the expand check, so the last row hides view_content even when collapsed;
            // with three items, that is position 2.
            if (position == getCount() - 1) {
                holder.view_content.setVisibility(View.GONE);
            }
            holder.titleTv.setText(dataModel.getMessageTypeName());
            holder.timeTv.setText(dataModel.getCreateTime());

            // Every bind rewrites msgTime with item 0's time, not this row's.
            String time = getItem(0).getCreateTime();
            SharePrefUtil.saveString(context, "msgTime", time);
        }
        return convertView;
    }

    class ViewHolder {
        View view_unread;
        View view_top;
        TextView titleTv;
        TextView timeTv;
        TextView contentTv;
        View view_bottom;
        View view_content;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return dataModels == null ? 0 : dataModels.size();
    }

    @Nullable
    @Override
    public MessageDetail getItem(int position) {
        return dataModels == null ? null : dataModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, or 0 when there is no list.
        return dataModels == null ? 0 : position;
    }

    public List<MessageDetail> getData() {
        return dataModels;
    }
}
