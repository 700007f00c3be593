/*
 * Downloads an APK from the "url" intent extra on a background thread and shows its progress on a
 * dialog-style screen. The worker thread either calls DownLoadApkFile.downLoadApk with mHandler,
 * or posts message 4 when NetCheckUtil reports no network. mHandler then moves the ProgressBar on
 * 2, installs and closes on 3, and on 4 shows a failure toast and reveals the close row. The back
 * key is swallowed, so the user leaves through tvClose or a finished install.
 */
package com.brivatix.chaoaicai.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderio.chaoaicai.network.NetCheckUtil;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.utils.DownLoadApkFile;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// 处理文件下载
@ContentView(R.layout.update_process)
public class DialogProgressActivity extends BaseActivity {
	private DownLoadApkFile downLoadApkFile;
	@ViewInject(R.id.ll_part3)
	LinearLayout llPart3;
	@ViewInject(R.id.tvClose)
	TextView tvClose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		downLoadApkFile = new DownLoadApkFile();

		// The network check and the download run off the main thread. Results come back through
		// mHandler, which was created with the activity on the main thread, so its handleMessage
		// may touch views.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				if (NetCheckUtil.isNetOk(DialogProgressActivity.this)) {
					downLoadApkFile.downLoadApk(DialogProgressActivity.this,getIntent().getStringExtra("url"),mHandler);
				}else{
					mHandler.sendEmptyMessage(4);
				}
			}
		});
		thread.start();
	}

	//处理键盘事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true for KEYCODE_BACK consumes it without calling super, so the back key does
		// not close the download screen. Other keys get the default handling.
		return keyCode==KeyEvent.KEYCODE_BACK||super.onKeyDown(keyCode, event);
	}
	private int progressing = 0;
	@ViewInject(R.id.pb_process)
	ProgressBar progressBar;
	/**
	 * Message codes: 2 carries an Integer progress value in obj, 3 means the download finished,
	 * and 4 means it failed. Other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (progressBar != null) {
					// For message 2, obj must be an Integer. It is kept in progressing as the last
					// value set on the bar.
					progressing = (Integer) msg.obj;
					progressBar.setProgress(progressing);
				}
				break;
			case 3:
				// 下载完成安装，跳转到安装界面
				downLoadApkFile.installApk(DialogProgressActivity.this);
				finish();
				break;
			case 4:
				showToast("下载失败");
				llPart3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
}
