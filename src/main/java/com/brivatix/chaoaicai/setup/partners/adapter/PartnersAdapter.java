/*
 * Binds a list of Partner records to list rows in one of two modes, fixed at construction by flag.
 * Mode 0 rows offer a button that opens an SMS composer addressed to the partner, with a preset
 * message. Mode 1 rows show the partner's name and an invested or not-invested icon. Callers fill
 * the list with setData or addData, which copy items into the adapter's own list and notify the
 * view, and set the message text with setShortMessage. Rows are recycled through a ViewHolder
 * stored in each view's tag.
 */
package com.brivatix.chaoaicai.setup.partners.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.model.Partner;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 壕友列表适配器
 *
 */
public class PartnersAdapter extends BaseAdapter {
    private Context context;
    private List<Partner> partners = new ArrayList<Partner>();
    private LayoutInflater inflater;
    /**
     * Must be 0 or 1; getView inflates no layout for any other value.
     */
    private int flag;
    /**
     * Read when the button is tapped, not when the row is bound, so a message set after binding
     * still applies.
     */
    private String shortMessage; // 短信内容
    
    public PartnersAdapter(Context context, int flag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.flag = flag;
    }
    
    @Override
    public int getCount() {
        return partners.size();
    }
    
    @Override
    public Object getItem(int position) {
        return partners.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift whenever setData or addData changes the list.
        return position;
    }
    
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            holder = new ViewHolder();
            if (flag == 0) {
                contentView = inflater.inflate(R.layout.item_no_partners, null);
            } else if (flag == 1) {
                contentView = inflater.inflate(R.layout.item_partners, null);
            }
            // All four lookups run for both layouts; a holder field stays null when its id is
            // absent from the inflated layout.
            holder.tvName = (TextView) contentView.findViewById(R.id.tv_name);
            holder.tvPhone = (TextView) contentView.findViewById(R.id.tv_phone);
            holder.tvRemind = (TextView) contentView.findViewById(R.id.tv_remind);
            holder.imgFlag = (ImageView) contentView.findViewById(R.id.img_flag);
            contentView.setTag(holder);
        } else {
            // A recycled view was built by this adapter with the same flag, so its holder matches
            // the current layout.
            holder = (ViewHolder) contentView.getTag();
        }
        
        final Partner tempPartner = partners.get(position);
        if (tempPartner != null) {
            holder.tvPhone.setText(tempPartner.getPhoneNo());
            if (flag == 0) {
                // The listener is replaced on every bind, so a recycled row sends to the partner
                // it now shows, captured as tempPartner.
                holder.tvRemind.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // An empty phone number starts no SMS.
                        if (!CommonFunctionUtils.isEmpty(tempPartner.getPhoneNo())) {
                            Uri smsToUri = Uri.parse("smsto:" + tempPartner.getPhoneNo());
                            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            mIntent.putExtra("sms_body", shortMessage);
                            context.startActivity(mIntent);
                        }
                    }
                });
            } else if (flag == 1) {
                // Visibility is set in both branches because a recycled row may still carry the
                // state of the partner it showed before.
                if (CommonFunctionUtils.isEmpty(tempPartner.getUserName())) {
                    holder.tvName.setVisibility(View.GONE);
                } else {
                    holder.tvName.setVisibility(View.VISIBLE);
                    holder.tvName.setText(tempPartner.getUserName());
                }
                
                String status = tempPartner.getUserStatus();//0-未投资
                // Only the status "0" shows the not-invested icon; any other value, including
                // null, shows the invested icon.
                if("0".equals(status)){
                    holder.imgFlag.setImageResource(R.drawable.ic_not_invest);
                }else{
                    holder.imgFlag.setImageResource(R.drawable.ic_has_invest);
                }
            }
        }
        
        return contentView;
    }
    
    public void setData(List<Partner> partners) {
        // Clears first, so a null list leaves the adapter empty. Items are copied into the
        // adapter's own list, so later changes to the caller's list do not reach the adapter.
        this.partners.clear();
        if (partners != null) {
            this.partners.addAll(partners);
        }
        notifyDataSetChanged();
    }
    
    public void addData(List<Partner> partners) {
        // A null list is ignored, and the view is not notified.
        if (partners != null) {
            this.partners.addAll(partners);
            notifyDataSetChanged();
        }
    }
    
    /**
     * 设置短信内容
     */
    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }
    
    class ViewHolder {
        ImageView imgFlag;
        TextView tvName;
        TextView tvPhone;
        TextView tvRemind;
    }
}
