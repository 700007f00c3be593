/*
 * Shows a non-cancelable dialog explaining a needed permission, with cancel and go-to-settings
 * buttons that report back through PermissionClickListener. A static field holds the current
 * dialog. showPermissionDialog first dismisses and clears a showing one, then creates a new dialog
 * only when none is held, so an instance that exists but is not showing is reused with its
 * original tip and listener. Clicking a button does not close the dialog; callers close it with
 * dismissPermissionDialog.
 */
package com.brivatix.common.custome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    private TextView tvTip;
    private TextView tvCancel;
    private TextView tvGoToSettings;
    private String   tip;
    private PermissionClickListener listener;
    /**
     * Cleared only by dismissPermissionDialog, and only while the dialog is showing.
     */
    private static PermissionDialog instant;

    private PermissionDialog(Context context, String tip, PermissionClickListener listener) {
        super(context, R.style.CustomDialogStyle);
        this.tip  = tip;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        initView();
    }

    private void initView() {
        tvTip = (TextView) findViewById(R.id.tv_permissionTip);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvGoToSettings = (TextView) findViewById(R.id.tv_goToSetting);

        // An empty tip, as passed by the two-argument overload, leaves the text from
        // dialog_permission in place.
        if (!CommonFunctionUtils.isEmpty(tip)) {
            tvTip.setText(tip);
        }

        tvCancel.setOnClickListener(this);
        tvGoToSettings.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Neither branch dismisses the dialog; the listener must call dismissPermissionDialog
            // to close it.
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onPermissionClick(true);
                }
                break;
            case R.id.tv_goToSetting:
                if (listener != null) {
                    listener.onPermissionClick(false);
                }
                break;
        }
    }

    public static void showPermissionDialog(Context context, PermissionClickListener listener) {
        showPermissionDialog(context, "", listener);
    }

    public static void showPermissionDialog(Context context, String tip, PermissionClickListener listener) {
        dismissPermissionDialog(context);

        if (null == instant) {
            instant = new PermissionDialog(context, tip, listener);
            // Turning off cancel stops the back key from closing the dialog, so only
            // dismissPermissionDialog closes it.
            instant.setCancelable(false);
        }

        if (null != instant && !instant.isShowing()) {
            instant.show();
        }
    }

    public static void dismissPermissionDialog(Context context) {
        if (instant != null && instant.isShowing()) {
            instant.dismiss();
            instant = null;
        }
    }

    public interface PermissionClickListener {
        void onPermissionClick(boolean isCancel);//true: cancel false: goToSetting
    }
}
