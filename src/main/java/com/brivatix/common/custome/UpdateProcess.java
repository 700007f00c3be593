package com.brivatix.common.custome;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;

/**
 * 升级下载进度框
 * <p>
 * Dialog holding the download progress bar of an app update (0 to 100). The content is set in the
 * constructor, so getProgressBar works before the dialog is first shown. Back and outside taps do
 * not close it; the close text does.
 */
public class UpdateProcess extends Dialog {

    private ProgressBar progressBar;

    public UpdateProcess(Context context) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.update_process);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        progressBar = (ProgressBar) findViewById(R.id.pb_process);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // The retry part belongs to the download screen; the dialog has no use for it.
        LinearLayout llPart3 = (LinearLayout) findViewById(R.id.ll_part3);
        if (llPart3 != null) {
            llPart3.setVisibility(View.GONE);
        }
        TextView tvClose = (TextView) findViewById(R.id.tvClose);
        if (tvClose != null) {
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
