/*
 * Reads and writes text files in app-private storage through a Context, and builds, looks up and
 * clears paths under a cac folder on external storage. The static methods share basePath, which
 * checkSDCard sets whenever storage is mounted, so each of them calls checkSDCard before using it.
 * When storage is not mounted they return an empty path or do nothing.
 */
package com.brivatix.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件读写操作等
 *
 */
public class FileUtil {
	private Context context;

	public FileUtil(Context context) {
		this.context = context;
	}

	/**
	 * 保存数据
	 */
	public void save(String filename, String content) throws Exception {
		// MODE_PRIVATE replaces any existing file of that name.
		FileOutputStream fos = context.openFileOutput(filename,
				Context.MODE_PRIVATE);
		fos.write(content.getBytes());
		fos.close();
	}

	/**
	 * 读取数据（与save相同，使用平台默认字符集）
	 */
	public String get(String filename) throws Exception {
		String info = null;
		FileInputStream fis = context.openFileInput(filename);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = fis.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		fis.close();
		info = bos.toString();
		return info;
	}
	/**
	 * Returns File.listFiles, which is null when the path is not a readable directory.
	 */
	public File[] getAllFiles(String path) throws Exception{
		File file = new File(path);
		return file.listFiles();
	}

	private static String basePath = null;
	public static boolean checkSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// sdCard可用
			basePath = Environment.getExternalStorageDirectory().toString()
					+ File.separator + "cac" + File.separator;
			return true;
		} else {// sdCard不可用
			return false;
		}
	}
	/**
	 * Returns the full path only if both the folder and the file exist, otherwise an empty string.
	 */
	public static String getFilePath(String dirName, String fileName) {
		String path = "";
		if(checkSDCard()){
			String dirPath = basePath + dirName;
			File dir = new File(dirPath);
			if (!dir.exists()) {
				return path;
			}
			File file = new File(dirPath + File.separator + fileName);
			if(file.exists()){
				path = file.getPath();
			}
		}
		return path;
	}
	/**
	 * Creates the folder if needed but not the file, so the returned path may not exist yet.
	 */
	public static String setFilePath(String dirName, String fileName) {
		String path = "";
		if(checkSDCard()){
			String dirPath = basePath + dirName;
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			path = dirPath + File.separator + fileName;
		}
		return path;
	}
	
	public static void clearDir(String dirName) {
		clearDir(null, dirName);
	}
	
	/**
	 * A missing folder is created and left empty. When a context is given, each deleted file's
	 * path is also removed as a key from SharePrefUtil.
	 */
	public static void clearDir(Context context,String dirName) {
		if(checkSDCard()){
			String dirPath = basePath + dirName;
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
				return;
			}
			if (dir.isDirectory()) {
				deleteAllFile(context,dir);
			}
		}
	}
	
	/**
	 * Recurses into subfolders but deletes files only, so the folders themselves stay.
	 */
	private static void deleteAllFile(Context context,File files){
		for (File f : files.listFiles()) {
			if (f.isDirectory()) {
				deleteAllFile(context,f.getAbsoluteFile());
			}else{
				if(context!=null){
					SharePrefUtil.removeKey(context, f.getPath());
				}
				f.delete();
			}
		}
	}
	
}
