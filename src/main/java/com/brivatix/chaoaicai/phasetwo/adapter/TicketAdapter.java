/*
 * Binds a list of MentionItemTicket items to list rows. When the entered amount is empty or below
 * the minimum use amount, every row is greyed out and clicks are disabled. The adapter's enabled
 * state and each row's colours come from the same comparison of the two strings passed to the
 * constructor. A row shows a check mark when its ticket id matches the one stored in shared
 * preferences under "ticket".
 */
package com.brivatix.chaoaicai.phasetwo.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.phasetwo.model.MentionItemTicket;
import com.brivatix.common.utils.SharePrefUtil;

import java.util.List;

public class TicketAdapter extends BaseAdapter {

	List<MentionItemTicket> mItemTickets;
	LayoutInflater inflater;
	private Context context;
	/**
	 * Both values are kept as strings and parsed on every call, so each must be numeric. Only
	 * amount is checked for the empty string before parsing.
	 */
	private String amount;
	private String useMinAmount;
	
	public TicketAdapter(Context context, List<MentionItemTicket> itemTicket,String mentionAmount,String useMinAmount) {
		this.context = context;
		this.mItemTickets = itemTicket;
		this.amount = mentionAmount;
		this.useMinAmount = useMinAmount;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mItemTickets.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemTickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// The result is the same for every position. With amount "50" and useMinAmount "100", 50 <
		// 100, so all rows are disabled. An amount equal to the minimum enables them. This must
		// stay in step with the colour test in getView.
		return !(amount.equals("")) && !(Float.parseFloat(amount)<Float.parseFloat(useMinAmount));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when no recycled view is passed, and caches the child views in the tag so
		// later calls skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mention_ticket, null);
			holder.imgFlag = (ImageView) convertView.findViewById(R.id.img_flag);
			holder.tv_ticket_cash = (TextView)convertView.findViewById(R.id.tv_ticket_cash);
			holder.tv_ticket_name = (TextView)convertView.findViewById(R.id.tv_ticket_name);
			holder.tv_ticket_name1 = (TextView)convertView.findViewById(R.id.tv_ticket_name1);
			holder.tv_ticket_condition = (TextView)convertView.findViewById(R.id.tv_ticket_condition);
			holder.tv_ticket_validity = (TextView)convertView.findViewById(R.id.tv_ticket_validity);
			holder.ll_mention_container = (LinearLayout) convertView.findViewById(R.id.ll_mention_container);
			holder.id_ticket_select = (ImageView) convertView.findViewById(R.id.id_ticket_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MentionItemTicket itemTicket = mItemTickets.get(position);
		// This is the negation of isEnabled. Both branches set every colour and the flag image,
		// because a recycled row keeps whatever the previous item left on it.
		if (amount.equals("") || Float.parseFloat(amount)<Float.parseFloat(useMinAmount)) {
			holder.tv_ticket_cash.setTextColor(context.getResources().getColor(R.color.light_gray2));
			holder.tv_ticket_name.setTextColor(context.getResources().getColor(R.color.light_gray2));
			holder.tv_ticket_name1.setTextColor(context.getResources().getColor(R.color.light_gray2));
			holder.tv_ticket_condition.setTextColor(context.getResources().getColor(R.color.light_gray2));
			holder.tv_ticket_validity.setTextColor(context.getResources().getColor(R.color.light_gray2));
			holder.imgFlag.setImageResource(R.drawable.ic_has_used_flag);
		}else{
			holder.tv_ticket_cash.setTextColor(context.getResources().getColor(R.color.col_f64f));
			holder.tv_ticket_name.setTextColor(context.getResources().getColor(R.color.col_29));
			holder.tv_ticket_name1.setTextColor(context.getResources().getColor(R.color.col_29));
			holder.tv_ticket_condition.setTextColor(context.getResources().getColor(R.color.col_6));
			holder.tv_ticket_validity.setTextColor(context.getResources().getColor(R.color.light_gray2));
			holder.imgFlag.setImageResource(R.drawable.ic_withdraw_card_flag);
		}
		/**
		 * 将SharePreferences保存的ticketId和当前item的ticketId比较
		 * 如果相同则把当前item标记为选中
		 */
		String selectedTicketId = SharePrefUtil.getString(context, "ticket", "");
		// This only ever sets isSelect to true on the shared model object. A non-matching ticket
		// keeps its existing isSelect value, and an empty stored id changes nothing.
		if(!selectedTicketId.equals("")){
			if(selectedTicketId.equals(itemTicket.getTicketId())){
				itemTicket.isSelect = true;
			}
		}
		// For an amount of "10" the text is "¥10". Span 0..1 sizes the sign at 12dp, span 1..3
		// sizes the digits at 20dp, and the bold span covers the whole string.
		SpannableString money = new SpannableString("\u00a5" + itemTicket.getAmount());
		money.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		money.setSpan(new AbsoluteSizeSpan(20, true), 1, money.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		money.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_ticket_cash.setText(money);
		holder.tv_ticket_name.setText("提现券");
		holder.tv_ticket_name1.setText(itemTicket.getTitle());
		holder.tv_ticket_condition.setText(itemTicket.getContent());
		holder.tv_ticket_validity.setText(itemTicket.getStartDate() + "至" + itemTicket.getEndDate());
		if (itemTicket.isSelect) {
			holder.id_ticket_select.setVisibility(View.VISIBLE);
		} else {
			holder.id_ticket_select.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder {
		ImageView id_ticket_select;
		LinearLayout ll_mention_container;
		TextView tv_ticket_cash;
		TextView tv_ticket_name; 
		TextView tv_ticket_name1;
		ImageView imgFlag;
		TextView tv_ticket_condition; 
		TextView tv_ticket_validity; 
	}
}
