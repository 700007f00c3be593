package com.brivatix.chaoaicai.module.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.common.utils.FileUtil;
import com.brivatix.common.utils.SharePrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载后台服务: downloads a picture (e.g. the start-page advert) into the folder FileUtil
 * keeps on the SD card, and only once the whole file is written stores true under its path in the
 * preferences, which is how SplashActivity tells a good file from a partial one.
 */
public class DownPicService extends IntentService {

	public DownPicService() {
		super("CACPIC");
	}

	/**
	 * Queues the download of url into the folder dirName under the name fileName; the action names
	 * the job. An empty url or file name does nothing.
	 */
	public static void startDownService(Context context, String dirName, String url, String fileName, String action) {
		if (CommonFunctionUtils.isEmpty(url) || CommonFunctionUtils.isEmpty(fileName)) {
			return;
		}
		Intent intent = new Intent(context, DownPicService.class);
		intent.setAction(action);
		intent.putExtra("dirName", dirName);
		intent.putExtra("urlPath", url);
		intent.putExtra("fileName", fileName);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the IntentService worker thread, one queued download at a time.
		if (intent == null) {
			return;
		}
		String dirName = intent.getStringExtra("dirName");
		String url = intent.getStringExtra("urlPath");
		String fileName = intent.getStringExtra("fileName");
		// Creates the folder; "" when no card is mounted.
		String filePath = FileUtil.setFilePath(dirName, fileName);
		if (CommonFunctionUtils.isEmpty(filePath)) {
			return;
		}
		if (downLoadPic(url, filePath)) {
			SharePrefUtil.saveBoolean(this, filePath, true);
		}
	}

	/**
	 * Writes to a temporary file first and renames it at the end, so filePath only ever holds a
	 * complete picture. Returns false, leaving no file behind, on any failure.
	 */
	private boolean downLoadPic(String urlPath, String filePath) {
		File tempFile = new File(filePath + ".tmp");
		File file = new File(filePath);
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		boolean ret = false;
		try {
			connection = (HttpURLConnection) new URL(urlPath).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long totalLength = connection.getContentLength();
			inputStream = connection.getInputStream();
			outputStream = new FileOutputStream(tempFile);
			byte[] buffer = new byte[4096];
			long readLength = 0;
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
				readLength += len;
			}
			outputStream.flush();
			outputStream.close();
			outputStream = null;
			// A known length must be reached in full; an empty body is never a picture.
			if (readLength > 0 && (totalLength < 0 || readLength == totalLength)) {
				if (file.exists()) {
					file.delete();
				}
				ret = tempFile.renameTo(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception ignored) {
			}
			if (connection != null) {
				connection.disconnect();
			}
			if (tempFile.exists()) {
				tempFile.delete();
			}
		}
		return ret;
	}
}
