/*
 * Fills each prize-record row from a PrizeRecord. The prize type picks the icon and decides
 * whether the arrow is shown, then the icon, prize content and prize time are set through chained
 * ViewHolder setters.
 */
package com.brivatix.chaoaicai.phasetwo.adapter;

import android.content.Context;
import android.view.View;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.phasetwo.model.PrizeRecord;
import com.brivatix.common.adapter.CommonAdapter;
import com.brivatix.common.adapter.ViewHolder;

import java.util.List;

public class YaoyiyaoHistoryAdapter extends CommonAdapter<PrizeRecord> {
    public YaoyiyaoHistoryAdapter(Context context, int layoutId, List<PrizeRecord> listData) {
        super(context, layoutId, listData);
    }

    /**
     * CommonAdapter calls this for each row, and the holder may belong to a recycled row. That is
     * why the arrow is reset to visible first, and only the hiding branches change it.
     */
    @Override
    public void convert(ViewHolder holder, PrizeRecord item) {
        int redId = 0;
        // getPrizeType must not be null, because a switch on a String throws on null. Types 4, 5,
        // 6 and any unknown type hide the arrow, while types 1 to 3 show it.
        holder.setVisibility(R.id.yaoyiyao_history_item_img_arrow, View.VISIBLE);
        // Types are matched as exact strings, so "01" or " 1" falls to the default branch, which
        // uses the same icon as type 6.
        switch (item.getPrizeType()) {
            case "1":
                redId = R.drawable.yaoyiyao_history_chaodou;
                break;
            case "2":
                redId = R.drawable.yaoyiyao_history_redbag;
                break;
            case "3":
                redId = R.drawable.trade_xianjin;
                break;
            case "5":
                redId = R.drawable.yaoyiyao_history_rice;
                holder.setVisibility(R.id.yaoyiyao_history_item_img_arrow, View.INVISIBLE);
                break;
            case "4":
                redId = R.drawable.yaoyiyao_history_card;
                holder.setVisibility(R.id.yaoyiyao_history_item_img_arrow, View.INVISIBLE);
                break;
            case "6":
                redId = R.drawable.yaoyiyao_history_present;
                holder.setVisibility(R.id.yaoyiyao_history_item_img_arrow, View.INVISIBLE);
                break;
            default:
                redId = R.drawable.yaoyiyao_history_present;
                holder.setVisibility(R.id.yaoyiyao_history_item_img_arrow, View.INVISIBLE);
                break;
        }
        if (redId != 0) {
            // setImageResource returns the holder, which lets the two setText calls chain onto it.
            holder.setImageResource(R.id.yaoyiyao_history_item_img_icon, redId)
                    .setText(R.id.yaoyiyao_history_item_txt_title, item.getPrizeContent())
                    .setText(R.id.yaoyiyao_history_item_txt_time, item.getPrizeTime());
        }
    }
}
