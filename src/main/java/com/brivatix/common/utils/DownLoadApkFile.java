/*
 * Downloads an APK over HTTP into a fixed file name, reports progress to a Handler, and later
 * passes that file to the system installer. downLoadApk must run off the main thread. It calls
 * createDir, which sets the static dirPath, then streams the body to disk while posting
 * GET_MAX_PROGRESS, UPDATE_PROGRESS percentages, and FINISH_DOWNLOAD or DOWN_ERROR. installApk
 * rebuilds the same path from dirPath, so it only finds the file after a download in the same
 * process. It refuses files whose package name or signatures differ from the running app.
 */
package com.brivatix.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.evderio.chaoaicai.constant.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * 下载apk文件
 */
public class DownLoadApkFile {

    /**
     * Folder path ending in a slash, written by createDir and read by downLoadApk and installApk;
     * being static, it is shared by all instances.
     */
    private static String dirPath = null;

    /**
     * Values for Message.what sent to the caller's Handler; only UPDATE_PROGRESS carries data, an
     * Integer percentage in obj, so receivers can treat the maximum as 100.
     */
    public static final int GET_MAX_PROGRESS = 1;
    public static final int UPDATE_PROGRESS = 2;
    public static final int FINISH_DOWNLOAD = 3;
    public static final int DOWN_ERROR = 4;

    /**
     * Bytes written so far in the current download; reset at the start of each call.
     */
    private int progressing = 0;

    /**
     * 下载文件,这个方法需要在子线程里面运行
     *
     * @param context 上下文
     * @param urlPath 文件下载地址
     * @param handler 下载进度监听器
     */
    public void downLoadApk(Context context, String urlPath, Handler handler) {
        FileOutputStream fileOutputStream = null;//文件输出流
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        progressing = 0;
        try {
            URL url = new URL(urlPath);//根据路径创建url
            httpURLConnection = (HttpURLConnection) url.openConnection();//得到链接
            // getContentLength returns -1 when the server sends no usable length.
            int totalLength = httpURLConnection.getContentLength();//得到文件长度

            // Without a total no percentage can be computed, so the method logs and returns
            // without sending any message to the handler.
            if(totalLength < 0){
                //未获取到文件长度
                LogUtils.logD("file length is null");
                return;
            }

            handler.sendEmptyMessage(GET_MAX_PROGRESS);

            createDir(context,"chaoaicaiApk");
            // Any previous download is deleted first so the file holds only the new bytes.
            final File apkFile = new File(dirPath + "chaoaicai_android.apk");//创建文件
            if (apkFile.exists()) apkFile.delete();
            apkFile.createNewFile();

            inputStream = httpURLConnection.getInputStream();
            fileOutputStream = new FileOutputStream(apkFile);

            byte[] bytes = new byte[1024];
            int c ;
            // Each read of up to 1024 bytes posts one progress message, so a large file produces
            // many messages carrying the same percentage.
            while ((c = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, c);
                progressing += c;
                handler.sendMessage(getMsg(UPDATE_PROGRESS,getProgress(progressing,totalLength)));
            }

            inputStream.close();
            String permission = "chmod 644 " + apkFile.getAbsolutePath();
            try {
                Runtime.getRuntime().exec(permission);
            } catch (Exception e) {
            }

            // Sent only after the whole body was written; an exception anywhere above sends
            // DOWN_ERROR instead.
            handler.sendEmptyMessage(FINISH_DOWNLOAD);
        } catch (MalformedURLException e) {
            LogUtils.logI("url 不合法:" + e.getLocalizedMessage());
            handler.sendEmptyMessage(DOWN_ERROR);
        } catch (IOException e) {
            LogUtils.logE("IO 异常:" + e.getLocalizedMessage());
            handler.sendEmptyMessage(DOWN_ERROR);
        } catch (Exception e) {
            LogUtils.logE("异常：" + e.getLocalizedMessage());
            handler.sendEmptyMessage(DOWN_ERROR);
        } finally {

            // Streams and connection are released on every path, including the early return for a
            // missing length.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();//关闭输出流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
   
    /**
     * 计算已下载的百分比
     * @param writen_bytes 已写入字节数
     * @param total_bytes 总字节数
     */
    private int getProgress(int writen_bytes,int total_bytes) {
        // The float cast avoids integer division and the result is truncated: 512 of 2048 bytes
        // gives 25, and 1023 of 1024 gives 99.9, reported as 99.
        return (int) (((float) writen_bytes / total_bytes) * 100);
    }
    
    /**
     * Builds a message whose obj is the progress boxed as an Integer.
     */
    private Message getMsg(int what,int progress){
        Message msg = new Message();
        msg.what = what;
        msg.obj = progress;

        return msg;
    }

    /**
     * 创建下载文件夹(如果没有sdCard,则在内部存储中创建该文件夹)
     *
     * @param fileName 文件夹名字
     */
    private void createDir(Context context, String fileName) {
        // Uses external storage when mounted, giving <external root>/chaoaicaiApk/, otherwise an
        // app-private folder; both branches leave dirPath ending in a slash so a file name can be
        // appended directly.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {//sdCard可用
            dirPath = Environment.getExternalStorageDirectory() + "/" + fileName + "/";

            File dir = new File(dirPath);
            if (!dir.exists()) dir.mkdirs();
        } else {//sdCard不可用
            LogUtils.logD("sdCard is bad");
            // From Android 7 on the folder sits under the files directory, which the FileProvider
            // shares, so installApk can hand the file to the installer.
            File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new File(context.getFilesDir(), fileName) : context.getDir(fileName, Context.MODE_WORLD_READABLE);//内部存储,文件夹名子就是上面的fileName
            if (!dir.exists()) dir.mkdirs();
            dirPath = dir.getAbsolutePath() + "/";
        }
    }

    /**
     * Checks the downloaded file, then starts the package installer for it. A missing file or a
     * signature mismatch ends the call without starting anything, and a mismatched file is also
     * deleted.
     */
    public void installApk(Context context) {
        File file = new File(dirPath + "chaoaicai_android.apk");

        if (!file.exists()) {
            LogUtils.logI("apk file is not exit");
            return;
        }

        if (!isSignedLikeApp(context, file)) {
            LogUtils.logE("apk file signature mismatch");
            file.delete();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a content Uri from the FileProvider with a read grant is used; older
        // versions take a plain file Uri and start a new task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.brivatix.chaoaicai.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, names the same package as the running app and has
     * a signature array equal, element by element and in order, to the installed app's; a failed
     * package lookup counts as a mismatch.
     */
    private boolean isSignedLikeApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] own = installed.signatures;
            return own != null && Arrays.equals(own, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
}
