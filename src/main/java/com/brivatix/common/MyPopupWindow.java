/*
 * Full-width popup offering a radio group of record categories and reporting the chosen one. The
 * constructor inflates the content, sizes it to the display width and parent height, makes it
 * focusable and dismissable by outside touches over a translucent dark background, then wires
 * listeners in initView. A selection updates type and title and, when a listener is registered,
 * calls onChange and dismisses; clicking any radio button or the bottom area also dismisses, and
 * each dismissal calls onDisminss. showPopupWindow toggles between showing under an anchor and
 * dismissing.
 */
package com.brivatix.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.custome.MyRadioGroup;

public class MyPopupWindow extends PopupWindow {

    /**
     * Registered through setOnChangeListener; every use is null-checked, so the popup works
     * without one.
     */
    public onChangeListener mChangeListener;
    /**
     * Last selected code and label; the starting values equal those of the rb_all branch.
     */
    private int type = 6; //选择分类的类型
    private String title = "所有";
    MyRadioGroup mygroupt;
    LinearLayout ll_popup_bottom;

    public MyPopupWindow(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.trad, null);

        setContentView(contentView);

        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        this.setWidth(w);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        setOutsideTouchable(true);
        update();
        // ARGB 0x55000000 is black at about one-third opacity, dimming what lies behind the popup.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        setBackgroundDrawable(dw);
        initView(contentView, context);
        // Outside touches, back presses and the click handlers all end here, so onDisminss is
        // reported for every way the popup closes.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mChangeListener != null) {
                    mChangeListener.onDisminss();
                }
            }
        });
    }

    public interface onChangeListener {
        void onDisminss();

        void onChange(String s, int type);
    }

    private void initView(View view, final Activity context) {
        mygroupt = (MyRadioGroup) view.findViewById(R.id.mygroupt);
        ll_popup_bottom = (LinearLayout) view.findViewById(R.id.ll_popup_bottom);
        // Requires at least six children that are all RadioButtons, otherwise this cast or the
        // loop below fails; checking before the change listener is attached keeps this preset from
        // calling onChange.
        RadioButton radioButton = (RadioButton) mygroupt.getChildAt(5);
        radioButton.setChecked(true);
        // Each button dismisses on click, even when it was already checked and no check change
        // fires.
        for (int i = 0; i < mygroupt.getChildCount(); i++) {
            RadioButton rb = (RadioButton) mygroupt.getChildAt(i);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDismiss();
                }
            });
        }

        mygroupt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id matching no case keeps the previous type and title, which are then
                // reported again.
                switch (checkedId) {
                    case R.id.rb_investment:
                        type = 5;
                        title = "投资";
                        break;
                    case R.id.rb_charge:
                        type = 1;
                        title = "充值";

                        break;
                    case R.id.rb_profit:
                        type = 2;
                        title = "回收本息";
                        break;
                    case R.id.rb_activity:
                        type = 3;
                        title = "活动所得";
                        break;
                    case R.id.rb_montion:
                        type = 4;
                        title = "提现";
                        break;
                    case R.id.rb_all:
                        type = 6;
                        title = "所有";
                        break;
                }
                // Without a listener the selection is only stored; the click handler still closes
                // the popup.
                if (mChangeListener != null) {
                    mChangeListener.onChange(title, type);
                    onDismiss();
                }
            }
        });

        ll_popup_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDismiss();
            }
        });
    }

    /**
     * Shows 16 pixels below the anchor when hidden, otherwise closes it, so one button can open
     * and close it.
     */
    public void showPopupWindow(View parent) {//判断是否显示
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 16);
        } else {
            this.dismiss();
        }
    }

    public void onDismiss() {
        dismiss();
    }

    //监听
    public void setOnChangeListener(onChangeListener listener) {
        mChangeListener = listener;
    }

}
