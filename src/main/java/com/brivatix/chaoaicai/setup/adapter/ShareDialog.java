/*
 * Presents three share options in a title-less dialog pinned to the bottom of the screen at full
 * display width. Each option only shows a short toast naming its channel, through VdsAgent, and
 * leaves the dialog open. onCreateView wires the click handlers, and onStart sizes and positions
 * the window once the dialog is shown.
 */
package com.brivatix.chaoaicai.setup.adapter;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DensityUtil;

/**
 * 选择分享方式对话框
 */
public class ShareDialog extends DialogFragment {


    private LinearLayout weiXin, friendCricle, weiBo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the default behaviour and reads no arguments.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Called before the content is attached, as a window feature request requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Inflated without a parent because the dialog window hosts it.
        View view = inflater.inflate(R.layout.sharedialog, null);
        weiXin = (LinearLayout) view.findViewById(R.id.weixin);
        friendCricle = (LinearLayout) view.findViewById(R.id.friendcricle);
        weiBo = (LinearLayout) view.findViewById(R.id.weibo);
        weiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to VdsAgent before acting on it; the other two handlers follow
                // the same pattern.
                VdsAgent.onClick(this, view);
                Toast toast = Toast.makeText(getActivity(), "微信分享", Toast.LENGTH_SHORT);
                // Handed to VdsAgent.showToast rather than shown with toast.show().
                VdsAgent.showToast(toast);
            }
        });
        friendCricle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Toast toast = Toast.makeText(getActivity(), "微信朋友圈", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }
        });
        weiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Toast toast = Toast.makeText(getActivity(), "微博分享", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The height is 150 converted by DensityUtil.dip2px, and the width comes from the current
        // display metrics so the dialog spans the screen.
        int temp_y = DensityUtil.dip2px(getActivity(), 150);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Edits the window's current attributes and writes them back after super.onStart has shown
        // the dialog, so the bottom gravity and size take effect.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = temp_y;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

}
