/*
 * Keeps one loading dialog in a static field. showDialog dismisses any dialog that is showing,
 * then builds and shows a new one for the given context. hideDialog dismisses the dialog only when
 * passed the same context that created it.
 */
package com.brivatix.chaoaicai.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brivatix.chaoaicai.R;

/**
 *自定义加载对话框
 */
public class MyProgressDialog extends Dialog {

    private static MyProgressDialog dialog;
    /**
     * Context of the latest dialog; hideDialog compares against it so hide calls from other
     * screens are ignored.
     */
    private static Context mContext;
    protected MyProgressDialog(Context context,boolean canCancel) {
        super(context, R.style.MyChildDialogStyle);
        mContext = context;
        this.canCancel = canCancel;
    }
    private boolean canCancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_progress);
        // canCancel controls only dismissal by touching outside the dialog.
        setCanceledOnTouchOutside(canCancel);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // WindowManager.LayoutParams sizes are in pixels, so this is a fixed 200-pixel square.
        lp.width = 200;
        lp.height = 200;
        dialogWindow.setAttributes(lp);
    }

    public static void showDialog(Context context,boolean canCancel) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // The old dialog is hidden through its own stored context, so the context check in
                // hideDialog passes.
                hideDialog(mContext);
            }
            dialog = null;
        }

        dialog = new MyProgressDialog(context,canCancel);

        if (dialog!=null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    public static void hideDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            // A reference comparison: a call from another context leaves the current dialog
            // showing.
            if(context == mContext){
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }

}
