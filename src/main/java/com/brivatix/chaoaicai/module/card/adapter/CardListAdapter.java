/*
 * Binds CardDetail records to rows of a list of coupon cards. The type code "1", "2" or "3" picks
 * the label and, when status is "0", a type-specific flag icon; the status also picks the stamp
 * icon and the text colours. setData replaces the rows and addData appends to them, both working
 * on a private list. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.brivatix.chaoaicai.module.card.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.model.CardDetail;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter{

    /**
     * Null until setData or addData is first called; the count methods treat null as an empty
     * list.
     */
    private List<CardDetail> cardDetails;
    private LayoutInflater inflater;
    private Context context;
    public CardListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        return cardDetails==null?0:cardDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return cardDetails==null? null : cardDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return cardDetails==null? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView==null){
            // Inflated without a parent, so the item layout's own root layout params are not
            // applied.
            convertView = inflater.inflate(R.layout.item_card, null, false);
            holder = new ViewHolder();
            holder.imgFlag = (ImageView) convertView.findViewById(R.id.img_flag);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvCardName = (TextView) convertView.findViewById(R.id.tv_card_name);
            holder.tvCardDes = (TextView) convertView.findViewById(R.id.tv_card_des);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.imgCardUseStatus = (ImageView) convertView.findViewById(R.id.img_card_use_status);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The list is non-null here because getView is only asked for positions below getCount.
        CardDetail tempCardDetail = cardDetails.get(position);
        if(tempCardDetail!=null){
            
            String cardType = tempCardDetail.getType(); //卡券类型 (1:红包；2：体验金；3：提现券)  
            String status = tempCardDetail.getStatus();
            String name = tempCardDetail.getTitle();
            String desc = tempCardDetail.getContent();
            String date = tempCardDetail.getStartDate()+"至"+tempCardDetail.getEndDate();
            String cardTypeName = "";
            // Any status other than "0", and any unknown type, keeps the used-flag icon.
            int flagDrawable = R.drawable.ic_has_used_flag;
            // Stays -1 for status "0" and any unlisted status, and is passed to setImageResource
            // as is.
            int useStatusDrawable = -1;

            //卡券类型 (1:红包；2：体验金；3：提现券)  
            if("1".equals(cardType)){
                cardTypeName = "红包";
                if("0".equals(status)){
                    flagDrawable = R.drawable.ic_red_bag_flag;
                }
            }else if("2".equals(cardType)){
                cardTypeName = "体验金";
                if("0".equals(status)){
                    flagDrawable = R.drawable.ic_experience_flag;
                }
            }else if("3".equals(cardType)){
                cardTypeName = "提现券";
                if("0".equals(status)){
                    flagDrawable = R.drawable.ic_withdraw_card_flag;
                }
            }

            if("4".equals(status)){ 
                useStatusDrawable = R.drawable.ic_has_outdate;
            }else if("1".equals(status) || "2".equals(status) || "3".equals(status)){
                useStatusDrawable = R.drawable.ic_has_used;
            }

            // For an amount of "50" the text is "¥50": the symbol (0 to 1) is 12dp, the digits (1
            // to 3) are 20dp, and the whole string is bold.
            SpannableString money = new SpannableString("¥"+tempCardDetail.getAmount());
            money.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            money.setSpan(new AbsoluteSizeSpan(20, true), 1, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	money.setSpan(new StyleSpan(Typeface.BOLD), 0, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.imgFlag.setImageResource(flagDrawable);
            holder.tvMoney.setText(money);
            holder.tvType.setText(cardTypeName);
            holder.tvCardName.setText(name);
            holder.tvCardDes.setText(desc);
            holder.tvDate.setText(date);

            // Colours are set on every bind because a recycled row keeps the colours of the card
            // it showed before.
            changeViewStatus(holder,status);

            holder.imgCardUseStatus.setImageResource(useStatusDrawable);

        }

        return convertView;

    }

    /**
     * Status "0" gets the full colour scheme; every other status, including null, greys out all
     * five texts.
     */
    private void changeViewStatus(ViewHolder holder,String status){
        if("0".equals(status)){
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.col_f64f));
            holder.tvType.setTextColor(context.getResources().getColor(R.color.col_29));
            holder.tvCardName.setTextColor(context.getResources().getColor(R.color.col_29));
            holder.tvCardDes.setTextColor(context.getResources().getColor(R.color.col_6));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.light_gray2));
        }else{
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.light_gray2));
            holder.tvType.setTextColor(context.getResources().getColor(R.color.light_gray2));
            holder.tvCardName.setTextColor(context.getResources().getColor(R.color.light_gray2));
            holder.tvCardDes.setTextColor(context.getResources().getColor(R.color.light_gray2));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.light_gray2));
        }
    }

    

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * change the rows; null clears the rows.
     */
    public void setData(List<CardDetail> cardDetails){
        
        if(this.cardDetails==null){
            this.cardDetails = new ArrayList<>();
        }
        this.cardDetails.clear();
        if(cardDetails != null){
            this.cardDetails.addAll(cardDetails);
        }
        
        notifyDataSetChanged();
    }

    /**
     * Appends, for paging; a null list changes nothing and sends no notification.
     */
    public void addData(List<CardDetail> cardDetails){
        
        if(this.cardDetails==null){
            this.cardDetails = new ArrayList<>();
        }
        if(cardDetails != null){
            this.cardDetails.addAll(cardDetails);
            notifyDataSetChanged();
        }
    }


    
    /**
     * Holds the row's views so that a recycled row skips findViewById.
     */
    class ViewHolder{
        ImageView imgFlag;
        TextView tvMoney;
        TextView tvType;
        TextView tvCardName;
        TextView tvCardDes;
        TextView tvDate;
        ImageView imgCardUseStatus;
    }
}
