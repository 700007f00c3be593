package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.adapter.CommonAdapter;
import com.brivatix.common.adapter.ViewHolder;
import com.brivatix.model.ItemInfo;

import java.util.List;

public class AssetListViewAdapter extends CommonAdapter<ItemInfo> {

    public AssetListViewAdapter(Context context, int layoutId,
                                List<ItemInfo> mDatas) {
        super(context, layoutId, mDatas);
    }

    /**
     * Binds one ItemInfo to a row; each setter returns the holder, which lets the calls chain.
     */
    @Override
    public void convert(ViewHolder holder, ItemInfo t) {
        holder.setText(R.id.lv_tv_left, t.getLeftValueString())
                .setText(R.id.lv_tv_right, t.getRightValueString())
                .setImageResource(R.id.lv_img_left,t.getLeftImg())
                .setImageResource(R.id.lv_img_right,t.getRightImg());
    }

}
