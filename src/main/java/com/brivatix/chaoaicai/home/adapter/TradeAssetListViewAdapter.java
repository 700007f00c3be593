/*
 * Shows an account's fund flows as an expandable list, with one group header per day and one child
 * row per flow under that day. The constructor splits the FlowResp list into two parallel lists:
 * groupListData holds each entry's flow time and week, and childListData holds that entry's flow
 * list. Index i of one list therefore always matches index i of the other. getGroupView and
 * getChildView read only these lists and recycle rows through holders kept in view tags.
 * getChildView maps each flow's numeric subject code to an icon, a title, a signed amount and a
 * color.
 */
package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.FlowData;
import com.brivatix.model.FlowDetailsData;
import com.brivatix.model.FlowResp;
import com.brivatix.model.GroupFlowData;

import java.util.ArrayList;
import java.util.List;

public class TradeAssetListViewAdapter extends BaseExpandableListAdapter {
	private final Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Parallel to childListData: group i and child list i come from the same FlowResp entry.
	 */
	public List<GroupFlowData> groupListData;
	public List<List<FlowData>> childListData;
	private List<FlowDetailsData> dataList;
	private int redColor;
	public TradeAssetListViewAdapter(Context context, FlowResp flowResponse) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Income amounts are drawn in the app theme color, while expense rows keep the layout's
		// own text color.
		redColor = mContext.getResources().getColor(R.color.app_theme_color);
		dataList = new ArrayList<>();
		// The fresh ArrayList is replaced by the response's list, which may be null. In that case
		// both loops are skipped, both lists stay empty, and there are zero groups.
		dataList = flowResponse.getList();
		groupListData = new ArrayList<>();
		childListData = new ArrayList<>();
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				GroupFlowData groupData = new GroupFlowData();
				groupData.setFlowTime(dataList.get(i).getFlowTime());
				groupData.setWeek(dataList.get(i).getWeek());
				groupListData.add(groupData);
			}
			// The loop bound is groupListData's size, which equals dataList's size after the first
			// loop, so each group gets its own entry's flow list. A null flow list is stored as it
			// is, and getChildrenCount would then throw for that group.
			for (int i = 0; i < groupListData.size(); i++) {
				List<FlowData> flowDataList = dataList.get(i).getFlowData();
				childListData.add(flowDataList);
			}
		}
	}
	@Override
	public int getGroupCount() {
		return groupListData.size();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return childListData.get(groupPosition).size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return groupListData.get(groupPosition);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childListData.get(groupPosition).get(childPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	/**
	 * Reports the position-based ids as stable, which lets the list widget match items by these
	 * ids across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are never selectable.
		return false;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HeaderViewHolder headerHolder;
		if (convertView == null) {
			headerHolder = new HeaderViewHolder();
			// Inflated with a null root, so layout params from the parent are not applied to the
			// header's root view.
			convertView = mInflater.inflate(R.layout.trade_xlist_item_header, null);
			headerHolder.headerTV = (TextView) convertView.findViewById(R.id.trade_header_tv);
			convertView.setTag(headerHolder);
		} else {
			headerHolder = (TradeAssetListViewAdapter.HeaderViewHolder) convertView.getTag();
		}
		// A flow time of "12" with a week of "三" gives the header "12日-星期三". Both values are used
		// as plain text without any checks.
		String headerStr = groupListData.get(groupPosition).getFlowTime() + "日-星期" + groupListData.get(groupPosition).getWeek();
		headerHolder.headerTV.setText(headerStr);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.trade_xlist_item_layout, null);
			itemHolder.icon = (ImageView) convertView.findViewById(R.id.trade_listItem_icon);
			itemHolder.titleTV = (TextView) convertView.findViewById(R.id.trade_listItem_title);
			itemHolder.moneyTV = (TextView) convertView.findViewById(R.id.trade_listItem_money);
			// The money view's original colors are saved once, at inflation, so each bind can
			// restore them before the switch. Without that, a recycled row that last showed red
			// income would draw an expense in red.
			itemHolder.defaultMoneyColors = itemHolder.moneyTV.getTextColors();
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();
		}
		FlowData childData = (FlowData) getChild(groupPosition, childPosition);
		String subject = childData.getSubject();
		// The subject must parse as an integer, or NumberFormatException is thrown.
		int subjectType = Integer.parseInt(subject);
		String subjeStr = new String();
		itemHolder.moneyTV.setTextColor(itemHolder.defaultMoneyColors);
		// Income codes 10, 13, 14, 23, 24, 32, 60 and 110 get a plus sign and redColor. Codes 20,
		// 21, 30 and 61 get a minus sign and keep the restored default color. Codes 13 and 14 are
		// shown exactly like 10.
		switch (subjectType) {
			case 10: //10	充值
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_chongzhi);
				subjeStr = "充值";
				itemHolder.moneyTV.setText("+" + StringUtils.getFormatMoney(childData.getAmount()));
				itemHolder.moneyTV.setTextColor(redColor);
				break;
			case 13:
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_chongzhi);
				subjeStr = "充值";
				itemHolder.moneyTV.setText("+" + StringUtils.getFormatMoney(childData.getAmount()));
				itemHolder.moneyTV.setTextColor(redColor);
				break;
			case 14:
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_chongzhi);
				subjeStr = "充值";
				itemHolder.moneyTV.setText("+" + StringUtils.getFormatMoney(childData.getAmount()));
				itemHolder.moneyTV.setTextColor(redColor);
				break;
			case 20: //20	提现
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_tixian);
				subjeStr = "提现";
				itemHolder.moneyTV.setText("-" + StringUtils.getFormatMoney(childData.getAmount()));
				break;
			case 21: //21	提现手续费
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_tixian);
				subjeStr = "提现手续费";
				itemHolder.moneyTV.setText("-" + StringUtils.getFormatMoney(childData.getAmount()));
				break;
			case 23: //23	提现金额回退
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_tixian);
				subjeStr = "提现金额回退";
				itemHolder.moneyTV.setText("+" + StringUtils.getFormatMoney(childData.getAmount()));
				itemHolder.moneyTV.setTextColor(redColor);
				break;
			case 24: //24	提现手续费回退
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_tixian);
				subjeStr = "提现手续费回退";
				itemHolder.moneyTV.setText("+" + StringUtils.getFormatMoney(childData.getAmount()));
				itemHolder.moneyTV.setTextColor(redColor);
				break;
			case 30: //30	投资
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_touzi);
				subjeStr = "投资";
				itemHolder.moneyTV.setText("-" + StringUtils.getFormatMoney(childData.getAmount()));
				break;
			case 32: //32	回收本息
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_huiben);
				subjeStr = "回收本息";
				itemHolder.moneyTV.setText("+" + StringUtils.getFormatMoney(childData.getAmount()));
				itemHolder.moneyTV.setTextColor(redColor);
				break;
			case 60: //60	赠送红包
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_usebag);
				subjeStr = "赠送红包";
				itemHolder.moneyTV.setText("+" + StringUtils.getFormatMoney(childData.getAmount()));
				itemHolder.moneyTV.setTextColor(redColor);
				break;
			case 61: //61	使用红包
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_usebag);
				subjeStr = "使用红包";
				itemHolder.moneyTV.setText("-" + StringUtils.getFormatMoney(childData.getAmount()));
				break;
			case 110: //110	福利发放
				itemHolder.icon.setImageResource(R.drawable.trade_listitem_icon_fuli);
				subjeStr = "福利发放";
				itemHolder.moneyTV.setText("+" + StringUtils.getFormatMoney(childData.getAmount()));
				itemHolder.moneyTV.setTextColor(redColor);
				break;
			// Unknown codes clear the icon and the amount, and the title receives the
			// never-assigned subjeStr, so a recycled row shows no stale content.
			default:
				itemHolder.icon.setImageDrawable(null);
				itemHolder.moneyTV.setText("");
				break;
		}
		itemHolder.titleTV.setText(subjeStr);
		return convertView;
	}
	class HeaderViewHolder {
		TextView headerTV;
	}

	class ItemViewHolder {
		ImageView icon;
		TextView titleTV;
		TextView moneyTV;
		ColorStateList defaultMoneyColors;
	}
}
