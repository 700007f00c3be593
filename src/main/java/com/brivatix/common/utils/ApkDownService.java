package com.brivatix.common.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.common.custome.UpdateProcess;

/**
 * ClassName: ApkDownService
 * Description: 升级下载后台服务
 */
public class ApkDownService extends IntentService {

	private static ProgressBar progressBar;// 更新进度条
	private static Context mContext = null;
	private int progressing = 0;
	private static UpdateProcess updateProcess;
	// 构造DownLoadApkFile对象
	DownLoadApkFile downLoadApkFile = new DownLoadApkFile();

	// Handler对象
	private Handler handler = new Handler() {
		// Created with the default constructor while the service is constructed on the main
		// thread, so progress updates and the install run on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载中
			case 2:
				if (null != progressBar) {
					// Each message carries an increment, not a total, so it is added to the bar's
					// current value.
					progressing = (Integer) msg.obj;
					progressBar.setProgress(progressBar.getProgress() + progressing);
				}
				break;
			case 3:
				// 下载完成，安装最新版本
				downLoadApkFile.installApk(mContext);
				break;
			}
		};
	};

	public ApkDownService() {
		super("CACAPK");
	}

	/**
	 * Keeps the context statically because the handler installs with it once the download ends. An
	 * empty url does nothing. The progress dialog is built with the given context whenever it is not
	 * already showing, and reused while it is. Its bar starts from 0 on every call.
	 */
	public static void startDownloadService(Context con, String url) {
		mContext = con;
		if (!CommonFunctionUtils.isEmpty(url)) {
			if (null == updateProcess || !updateProcess.isShowing()) {
				// 更新进度条
				updateProcess = new UpdateProcess(con);
				progressBar = updateProcess.getProgressBar();
			}
			progressBar.setProgress(0);
			if (null != updateProcess && !updateProcess.isShowing()) {
				// 实现提示框即时显示
				updateProcess.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				updateProcess.show();
			}
			Intent intent = new Intent(con, ApkDownService.class);
			intent.setAction("DOWNLOADAPK");
			intent.putExtra("urlPath", url);
			con.startService(intent);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the IntentService worker thread, and queued intents are handled one at a time.
		final String action = intent.getAction();
		if ("DOWNLOADAPK".equals(action)) {
			String url = intent.getStringExtra("urlPath");
			// 下载最新版本的App
			downLoadApkFile.downLoadApk(mContext, url, handler);
		}
	}

}
