/*
 * Shows a full-width drop-down popup with four radio buttons for filtering investments by state,
 * keeping at most one instance in a static field. showWindow first dismisses any instance that is
 * showing, then builds a new one with the preselected index and shows it below parentView;
 * dismissWindow and the dismiss listener both null the field. A radio click maps its id to index
 * 0, 1, 2 or 3, closes the window and calls onItemClick only for an index other than the
 * preselected one. Each dismissal calls closeWindow when a listener was given.
 */
package com.brivatix.common.custome;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;

/**
 * 自定义的一个展示个性化dialog
 * 
 */
public class InvestmentTypePopupWindow extends PopupWindow implements
		View.OnClickListener {
	/**
	 * 当前显示的弹出窗口
	 **/
	private static InvestmentTypePopupWindow cardTypePopupWindow;

	private RadioGroup rgCardTypes;// 筛选投资类型的radioGroup
	private RadioButton rbManageMoneyMatters;// 理财
	private RadioButton rbBid;// 投资中
	private RadioButton rbRepaymentIn;// 待回款
	private RadioButton rbSettled;// 已结清
	private LinearLayout llOuter;// 最外层的布局

	private LayoutInflater inflater;
	private Context context;
	private ItemClickListener clickListener;
	/**
	 * Stays -1 when nothing was preselected, so every radio click then differs from it and is
	 * reported.
	 */
	private int pos = -1;// 当前类型索引
	private int[] ids;

	private InvestmentTypePopupWindow(Context context, int selectedType,
			ItemClickListener listener) {
		this.context = context;
		clickListener = listener;
		inflater = LayoutInflater.from(context);
		View view = this.inflater
				.inflate(R.layout.popup_window_investment_type, null, false);
		setContentView(view);
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		// The context must be an Activity, since it is cast to one to read the display width used
		// for the window.
		int w = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		this.setWidth(w);
		// -1 is the MATCH_PARENT value, so the height matches the parent instead of the content.
		this.setHeight(-1);
		// 设置popupwindow可获取焦点
		this.setFocusable(true);
		// 设置popupwindow可外部触摸
		this.setOutsideTouchable(true);
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clears the static field only if it still points to this window, so dismissing a
				// replaced window leaves the current one registered.
				if (cardTypePopupWindow == InvestmentTypePopupWindow.this) {
					cardTypePopupWindow = null;
				}
				if (listener != null) {
					listener.closeWindow();
				}
			}
		});
		// 设置半透明背景
		ColorDrawable dw = new ColorDrawable(0x55000000);
		this.setBackgroundDrawable(dw);

		ids = new int[] { R.id.rb_manageMoneyMatters, R.id.rb_bid, R.id.rb_repaymentIn,R.id.rb_settled };
		initView(view);

		// 选中已选中的类型
		if (selectedType != -1) {
			// selectedType must be -1 or 0 to 3, the positions in ids; a larger value throws
			// ArrayIndexOutOfBoundsException.
			rgCardTypes.check(ids[selectedType]);
			this.pos = selectedType;
		}
	}

	/**
	 * 初始化窗口布局
	 * 
	 * @param view
	 */
	private void initView(View view) {
		rgCardTypes = (RadioGroup) view.findViewById(R.id.rg_cardTypes);
		llOuter = (LinearLayout) view.findViewById(R.id.ll_outer);
		rbManageMoneyMatters = (RadioButton) view.findViewById(R.id.rb_manageMoneyMatters);
		rbBid = (RadioButton) view.findViewById(R.id.rb_bid);
		rbRepaymentIn = (RadioButton) view.findViewById(R.id.rb_repaymentIn);
		rbSettled = (RadioButton) view.findViewById(R.id.rb_settled);

		rbManageMoneyMatters.setOnClickListener(this);
		rbBid.setOnClickListener(this);
		rbRepaymentIn.setOnClickListener(this);
		rbSettled.setOnClickListener(this);

		// A tap on the outer layout that no radio button consumes closes the window and reports no
		// index.
		llOuter.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				InvestmentTypePopupWindow.dismissWindow(context);
			}
		});
	}

	/**
	 * 
	 * 
	 * @param context
	 * @param selectedType
	 *            用于标记选中的类型的索引
	 * @param listener
	 *            运行activity中添加监听
	 * @param parentView
	 *            弹出框相对于parentView布局
	 */
	public static void showWindow(Context context, int selectedType,
			InvestmentTypePopupWindow.ItemClickListener listener, View parentView) {
		if (cardTypePopupWindow != null && cardTypePopupWindow.isShowing()) {
			dismissWindow(context);
			// Notifies the new listener, while dismissing the old window has already notified the
			// listener that window was built with.
			if (listener != null)
				listener.closeWindow();
		}
		cardTypePopupWindow = new InvestmentTypePopupWindow(context, selectedType,
				listener);
        VdsAgent.showAsDropDown(cardTypePopupWindow, parentView);
	}

	/**
	 * 销毁弹出框
	 * 
	 * @param context
	 */
	public static void dismissWindow(Context context) {
		if (cardTypePopupWindow != null) {
			cardTypePopupWindow.dismiss();
			cardTypePopupWindow = null;
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int selectedPos = -1;

		switch (view.getId()){
			case R.id.rb_manageMoneyMatters:
				selectedPos = 0;
				break;
			case R.id.rb_bid:
				selectedPos = 1;
				break;
			case R.id.rb_repaymentIn:
				selectedPos = 2;
				break;
			case R.id.rb_settled:
				selectedPos = 3;
				break;
		}
		// Without a listener the click is ignored and the window is not dismissed.
		if (clickListener == null) {
			return;
		} else {
			// Example: opened with 3, tapping rb_settled only closes the window, while tapping
			// rb_bid closes it and reports 1.
			if (pos != selectedPos) {
				dismissWindow(context);
				clickListener.onItemClick(selectedPos);
			} else {
				dismissWindow(context);
			}
		}

	}

	/**
	 * item 点击事件监听接口,当点击当前选中的item不响应
	 * pos: 代表类型的索引 
	 * 	索引与类型对应 ————->	0: 理财 ,1: 投资中,	2: 待回款,	3: 已结清
	 */
	public interface ItemClickListener {
		void onItemClick(int pos);

		void closeWindow();
	}
}
