/*
 * Drives the "my card vouchers" list, turning each CardDetail into one styled row of a ListView.
 * The constructor captures the screen height and resources. getView inflates a row once, caches
 * its child views in a ViewHolder stored as the view's tag, and then restyles the row on every
 * bind. The row's look depends on two values: getType picks the layout style ("1" or "2"), and
 * getStatus picks the colours, icon and background. A null or empty list still yields one row,
 * which shows a placeholder block instead of a voucher.
 */
package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.model.CardDetail;

import java.util.List;

/**
 * 
* @ClassName: CardVoucherAdapter 
* @Description: 我的卡券列表adapter 
*
 */
public class CardVoucherAdapter extends BaseAdapter{

	private Context mContext;
	private List<CardDetail> mList;
	Resources resource;
	
	/**
	 * Display height in pixels, read once at construction; it sizes the empty-list placeholder.
	 */
	private int height;

	/**
	 * The context is cast to BaseActivity to reach its window manager, so a plain Context of
	 * another kind fails here with a ClassCastException.
	 */
	public CardVoucherAdapter(Context context, List<CardDetail> mList) {
		this.mContext = context;
		
		height = ((BaseActivity)context).getWindowManager().getDefaultDisplay().getHeight();
		
		this.mList = mList;
		resource = mContext.getResources();
	}

	/**
	 * Reports 1 for a null or empty list so that the list still draws the single placeholder row
	 * built in getView.
	 */
	@Override
	public int getCount() {
		if(mList==null||mList.size()==0){
			return 1;
		}else{
			return mList.size();
		}
	}

	/**
	 * In the empty case there is no CardDetail to return, so the single placeholder row yields
	 * position+1, which is 1.
	 */
	@Override
	public Object getItem(int position) {
		if(mList==null||mList.size()==0){
			return position+1;
		}else{
			return mList.get(position);
		}
	}
	
	@Override
	public long getItemId(int position) {
		if(mList==null||mList.size()==0){
			return position+1;
		}else{
			return position;
		}
	}

	/**
	 * The ViewHolder is created only when a new row is inflated; recycled rows reuse it from the
	 * tag. For that reason, every bind must set each property that another branch may have
	 * changed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView==null){
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cardvoucher_list_item, parent, false);
			mHolder.rmbTv = (TextView) convertView.findViewById(R.id.card_list_item_￥tv);
			mHolder.moneyTv =  (TextView) convertView.findViewById(R.id.card_list_item_money);
			mHolder.cardType =  (ImageView) convertView.findViewById(R.id.card_list_item_enableBtn);
			mHolder.titleTv = (TextView) convertView.findViewById(R.id.card_list_item_1yuan);
			mHolder.statusTv =  (TextView) convertView.findViewById(R.id.card_list_item_tvState);
			mHolder.dateTv = (TextView) convertView.findViewById(R.id.card_list_item_date);
			mHolder.setCardvoucher = (RelativeLayout) convertView.findViewById(R.id.card_list_item_relLay01);
			mHolder.noteImage = (RelativeLayout) convertView.findViewById(R.id.rl_note_image);
			mHolder.cardList = (RelativeLayout) convertView.findViewById(R.id.rl_card_list);
			
			mHolder.setCardvoucherRight = (RelativeLayout) convertView.findViewById(R.id.card_list_item_relLay02);
			// Keeps the layout's own right-side background so that type "1" rows can restore it
			// after a recycled row was given type "2"'s background.
			mHolder.rightBg = mHolder.setCardvoucherRight.getBackground();
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both visibilities are set in each branch, because a recycled view may come from the
		// other case and would otherwise show both the placeholder and the card.
		if(mList!=null&&mList.size()!=0){
			mHolder.noteImage.setVisibility(View.GONE);
			mHolder.cardList.setVisibility(View.VISIBLE);
			//卡券标题
			mHolder.titleTv.setText(mList.get(position).getTitle());
			//卡券类型
			switch (mList.get(position).getType()) {
			case "1":
				// Restores the background that was saved at inflation; without this, a row
				// recycled from a type "2" card would keep trade_card_bg.
				mHolder.setCardvoucherRight.setBackgroundDrawable(mHolder.rightBg);
				// The status string is mapped to an int first; -1 stands for any status other than
				// "0" to "4", and no case below matches it.
				int type1 = -1;
				switch (mList.get(position).getStatus()) {
						case "0":
							type1 = 0;
							break;
						case "1":
							type1 = 1;
							break;
						case "2":
							type1 = 2;
							break;
						case "3":
							type1 = 3;
							break;
						case "4":
							type1 = 4;
							break;
							default:
								break;
						}
					switch (type1) {
					case 0:
						// Type "1" splits the price: "¥" goes in rmbTv and the amount goes in
						// moneyTv, and both get the same colour.
						mHolder.rmbTv.setText("¥");
						mHolder.moneyTv.setVisibility(View.VISIBLE);
						mHolder.moneyTv.setText(mList.get(position).getAmount());
						mHolder.rmbTv.setTextColor(resource.getColor(R.color.myinvest_topBtn_text));
						mHolder.moneyTv.setTextColor(resource.getColor(R.color.myinvest_topBtn_text));
						mHolder.cardType.setImageResource(R.drawable.card_enable_btn_bg);
						mHolder.setCardvoucher.setBackgroundResource(R.drawable.trade_card_item2);
						break;
					// Statuses 1, 2 and 3 get identical styling: the used colour, the able icon
					// and trade_card_item1.
					case 1:
						mHolder.rmbTv.setText("¥");
						mHolder.moneyTv.setVisibility(View.VISIBLE);
						mHolder.moneyTv.setText(mList.get(position).getAmount());
						mHolder.rmbTv.setTextColor(resource.getColor(R.color.card_useded_color));
						mHolder.moneyTv.setTextColor(resource.getColor(R.color.card_useded_color));
						mHolder.cardType.setImageResource(R.drawable.card_able_btn_bg);
						mHolder.setCardvoucher.setBackgroundResource(R.drawable.trade_card_item1);
						break;
					case 2:
						mHolder.rmbTv.setText("¥");
						mHolder.moneyTv.setVisibility(View.VISIBLE);
						mHolder.moneyTv.setText(mList.get(position).getAmount());
						mHolder.rmbTv.setTextColor(resource.getColor(R.color.card_useded_color));
						mHolder.moneyTv.setTextColor(resource.getColor(R.color.card_useded_color));
						mHolder.cardType.setImageResource(R.drawable.card_able_btn_bg);
						mHolder.setCardvoucher.setBackgroundResource(R.drawable.trade_card_item1);
						break;
					case 3:
						mHolder.rmbTv.setText("¥");
						mHolder.moneyTv.setVisibility(View.VISIBLE);
						mHolder.moneyTv.setText(mList.get(position).getAmount());
						mHolder.rmbTv.setTextColor(resource.getColor(R.color.card_useded_color));
						mHolder.moneyTv.setTextColor(resource.getColor(R.color.card_useded_color));
						mHolder.cardType.setImageResource(R.drawable.card_able_btn_bg);
						mHolder.setCardvoucher.setBackgroundResource(R.drawable.trade_card_item1);
						break;
					// Status 4 switches to the timeout colour, the card_time_out icon and
					// trade_card_item3.
					case 4:
						mHolder.rmbTv.setText("¥");
						mHolder.moneyTv.setVisibility(View.VISIBLE);
						mHolder.moneyTv.setText(mList.get(position).getAmount());
						mHolder.rmbTv.setTextColor(resource.getColor(R.color.card_timeout_color));
						mHolder.moneyTv.setTextColor(resource.getColor(R.color.card_timeout_color));
						mHolder.cardType.setImageResource(R.drawable.card_time_out);
						mHolder.setCardvoucher.setBackgroundResource(R.drawable.trade_card_item3);
						break;
						default:
							break;
					}
				break;
			case "2":
				// Type "2" always replaces the right-side background, which is why type "1" has to
				// put the saved one back.
				mHolder.setCardvoucherRight.setBackgroundResource(R.drawable.trade_card_bg);
				switch (mList.get(position).getStatus()) {
				case "0":
					// Type "2" puts the symbol and the amount together in rmbTv. It makes moneyTv
					// INVISIBLE rather than GONE, so the view keeps its layout space while showing
					// nothing, and its colour is still set to match.
					mHolder.rmbTv.setText("¥"+mList.get(position).getAmount());
					mHolder.moneyTv.setVisibility(View.INVISIBLE);
					mHolder.rmbTv.setTextColor(resource.getColor(R.color.myinvest_topBtn_text));
					mHolder.moneyTv.setTextColor(resource.getColor(R.color.myinvest_topBtn_text));
					mHolder.cardType.setImageResource(R.drawable.card_enable_btn_bg);
					mHolder.setCardvoucher.setBackgroundResource(R.drawable.tiyantrade_card_item2);
					break;
				case "1":
					mHolder.rmbTv.setText("¥"+mList.get(position).getAmount());
					mHolder.moneyTv.setVisibility(View.INVISIBLE);
					mHolder.rmbTv.setTextColor(resource.getColor(R.color.card_useded_color));
					mHolder.moneyTv.setTextColor(resource.getColor(R.color.card_useded_color));
					mHolder.cardType.setImageResource(R.drawable.card_able_btn_bg);
					mHolder.setCardvoucher.setBackgroundResource(R.drawable.tiyantrade_card_item1);
					break;
				case "2":
					mHolder.rmbTv.setText("¥"+mList.get(position).getAmount());
					mHolder.moneyTv.setVisibility(View.INVISIBLE);
					mHolder.rmbTv.setTextColor(resource.getColor(R.color.card_useded_color));
					mHolder.moneyTv.setTextColor(resource.getColor(R.color.card_useded_color));
					mHolder.cardType.setImageResource(R.drawable.card_able_btn_bg);
					mHolder.setCardvoucher.setBackgroundResource(R.drawable.tiyantrade_card_item1);
					break;
				case "3":
					mHolder.rmbTv.setText("¥"+mList.get(position).getAmount());
					mHolder.moneyTv.setVisibility(View.INVISIBLE);
					mHolder.rmbTv.setTextColor(resource.getColor(R.color.card_useded_color));
					mHolder.moneyTv.setTextColor(resource.getColor(R.color.card_useded_color));
					mHolder.cardType.setImageResource(R.drawable.card_able_btn_bg);
					mHolder.setCardvoucher.setBackgroundResource(R.drawable.tiyantrade_card_item1);
					break;
				case "4":
					mHolder.rmbTv.setText("¥"+mList.get(position).getAmount());
					mHolder.moneyTv.setVisibility(View.INVISIBLE);
					mHolder.rmbTv.setTextColor(resource.getColor(R.color.card_timeout_color));
					mHolder.moneyTv.setTextColor(resource.getColor(R.color.card_timeout_color));
					mHolder.cardType.setImageResource(R.drawable.card_time_out);
					mHolder.setCardvoucher.setBackgroundResource(R.drawable.tiyantrade_card_item3);
					break;
					default:
						break;
				}
				break;
			default:
				break;
			}
			// The content and date lines are set for every type, even one that matches neither
			// case, which then keeps its other styling from the recycled view. For example, start
			// "A" and end "B" give "A至B有效".
			mHolder.statusTv.setText(mList.get(position).getContent());
			mHolder.dateTv.setText(mList.get(position).getStartDate()+"至"+mList.get(position).getEndDate()+"有效");
		}else{
			
			mHolder.noteImage.setVisibility(View.VISIBLE);
    		// The placeholder gets a height of half the screen, so on a 1920-pixel display it is
    		// 960 pixels tall.
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height/2);
    		mHolder.noteImage.setLayoutParams(params);
			mHolder.cardList.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views and its original right background, so getView avoids repeated
	 * findViewById calls.
	 */
	class ViewHolder{
		TextView rmbTv;
		TextView moneyTv;
		ImageView cardType;
		/**卡券标题 */
		TextView titleTv;
		TextView dateTv;
		TextView statusTv;
		RelativeLayout setCardvoucher;
		RelativeLayout setCardvoucherRight;
		Drawable rightBg;
		RelativeLayout noteImage;
		RelativeLayout cardList;
		
	}

}
