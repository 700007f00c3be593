/*
 * Start-up screen that sets up analytics, makes sure storage-write permission is granted, asks the
 * server for start-page ad info and then routes onward. A 100 ms timer counts down 1500 ms but
 * acts only once isGoNormal is set by the ad request's success or failure. The screen therefore
 * lasts at least 1.5 s, or as long as the request takes. If a previously downloaded and flagged ad
 * file exists it opens AdvertiseActivity; otherwise it starts a background download for a later
 * launch and goes to the guide, unlock screen or main tabs. A refused permission leads to an
 * explanation dialog and the system settings screen, with a re-check on return.
 */
package com.brivatix.chaoaicai.init;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.module.service.DownPicService;
import com.brivatix.chaoaicai.setup.activity.UnlockActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.PermissionDialog;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.FileUtil;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.Advertiser;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.splash_activity)
public class SplashActivity extends BaseActivity {
    private boolean isFirstIn = true;
    private static final int DURATION = 1500;
    private int leftTime;
    private Timer timer;

    /**
     * Set from the network callback, read from the timer thread; it gates navigation until the ad
     * request has answered.
     */
    private boolean isGoNormal = false;//是否往下走
    /**
     * Remote image path from the ad info; its last segment names the local file.
     */
    private String path;// 未下载下来的线上广告页地址
    private String localFilePath;// 已下载下来广告页地址
    private String fileName;
    private String target;

    @ViewInject(R.id.splash_relative)
    private RelativeLayout mRelativeLayout;
    /**
     * Counts refusals of the system prompt; once it is above zero, checkPermission shows the
     * explanation dialog instead of prompting again.
     */
    private int permissionCount = 0;
    /**
     * Request code for the app-settings screen, matched in onActivityResult.
     */
    private final int requestCode = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig();
        // The top-notice refresh interval, which the timer started at log-in reads.
        TimerUtils.getRefreshTopNoticeTime(getApplicationContext());
        leftTime = DURATION;
        // The countdown starts before the permission check, but nothing happens until the ad
        // request finishes.
        startTimer();
        checkPermission();
    }

    private void initConfig() {
        // Analytics is started with the app key and the channel from getChannelName, with
        // encryption on and debug mode off.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, ConstantData.UMENG_APPKEY, getChannelName(this)));
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setDebugMode(false);
    }

    /**
     * 开始定时
     */
    private void startTimer() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Counts down on every tick, even while waiting. A reply at 400 ms proceeds once
                // 1500 ms have passed; a reply at 2000 ms finds leftTime already negative and
                // proceeds on the next tick.
                leftTime = leftTime - 100;
                if (isGoNormal) {// 往下走
                    if (leftTime <= 0) {// 时间到
                        // Runs on the timer thread; executeNormalProcess first stops the timer and
                        // clears isGoNormal so it does not run again.
                        executeNormalProcess();
                    }
                }
            }
        };
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * 停止定时
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void checkPermission() {//6.0之后需要动态获取权限
        // Granted goes straight to the ad request. Otherwise the dialog is shown when the system
        // suggests a rationale or after an earlier refusal; the first time, the system prompt is
        // used with request code 4096.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMyPermissionsDialog();
            }else {
                if(permissionCount > 0) {
                    showMyPermissionsDialog();
                }else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4096);
                }
            }
        }else {
            getAdInfos();
        }
    }

    private void getAdInfos() {//请求广告位接口信息
        // Posts with no parameters; both callbacks end by setting isGoNormal, so a failure still
        // lets the splash move on.
        new RequestTaskManager().requestDataByPost(this, "todayApi/queryStartPageInfo.app", "getAdInfos", null, new RequestHandler() {
            @Override
            public void onSuccess(Object obj, String code) {
                if (!CommonFunctionUtils.isEmpty(obj)) {
                    Advertiser advertiser = JSON.parseObject(obj.toString(), Advertiser.class);
                    if (advertiser != null && !CommonFunctionUtils.isEmpty(advertiser.getImg())) { //有可能会是空的
                        path = advertiser.getImg(); //拿到广告图片的地址
                        // The local file name is the text after the last slash, so a path ending
                        // in "/img/ad1.png" gives "ad1.png".
                        fileName = path.substring(path.lastIndexOf("/") + 1);
                        String filePath = FileUtil.getFilePath("ad", fileName);
                        boolean isGoodFile = false;
                        if (!CommonFunctionUtils.isEmpty(filePath)) {
                            // A preference keyed by the file path marks a finished download; a
                            // file counts as ready only when that flag is true.
                            isGoodFile = SharePrefUtil.getBoolean(SplashActivity.this, filePath, false);
                        }
                        if (!CommonFunctionUtils.isEmpty(filePath) && isGoodFile) {
                            localFilePath = filePath; // 文件已经下载好, 直接加载即可.
                        }
                        target = advertiser.getTarget();
                        // When no ready file exists, the stale flag is removed and DownPicService
                        // fetches the image; this launch shows no ad.
                        if (CommonFunctionUtils.isEmpty(localFilePath)) {
                            SharePrefUtil.removeKey(SplashActivity.this, FileUtil.setFilePath("ad", fileName));
                            DownPicService.startDownService(getApplicationContext(), "ad", path, fileName, "DownAdPic");
                        }
                    }
                }
                isGoNormal = true;
            }
            @Override
            public void onFailure(Object obj) {
                isGoNormal = true;
            }
        });
    }

    /**
     * 正常流程
     */
    public void executeNormalProcess() {
        // Stops the timer and clears the flag first, so later ticks cannot start a second
        // navigation.
        stopTimer();
        isGoNormal = false;
        // A ready local ad goes to AdvertiseActivity with its target and file path; the
        // first-launch check then happens there.
        if (!CommonFunctionUtils.isEmpty(localFilePath)) {//有广告
            Bundle bundle = new Bundle();
            bundle.putString("target", target);
            bundle.putString("filePath", localFilePath);
            openActivity(AdvertiseActivity.class, bundle);
        } else {//无广告
            // The flag defaults to true, so a device that never stored it sees the guide.
            isFirstIn = SharePrefUtil.getBoolean(this, getStringFromRes(R.string.isFirstIn), true);
            if (isFirstIn) {//判断是否是第一次开启应用
                openActivity(GuideActivity.class);
            } else {//判断该app是否已登录 是否打开程序锁 如果存在 直接进入解锁页面
                String isLogin = SharePrefUtil.getString(this, "isLogin", null);
                Intent intent = new Intent();
                // Logged in with a stored gesture password opens the unlock screen; otherwise a
                // running app task goes to the main tabs as is, and in all other cases stored
                // login data is cleared first.
                if ("Y".equals(isLogin) && StringUtils.isNotEmpty(GesturePwdUtil.getGesturePwd(this))) {
                    intent.setClass(this, UnlockActivity.class);
                } else if (isRunningApp(this, getPackageName())) {
                    intent.setClass(this, MainTabActivity.class);
                } else {
                    LoginOut lo = new LoginOut(this);// 清除登录信息
                    lo.clearPreferences();
                    intent.setClass(this, MainTabActivity.class);
                }
                // Marks the source so the next screen knows it came from the splash.
                intent.putExtra("from", "SplashActivity");
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown so no navigation starts after the user backs out.
        if (timer != null) {
            timer.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Closes any permission dialog still showing before the activity goes away.
        PermissionDialog.dismissPermissionDialog(this);
        super.onDestroy();
    }

    /**
     * 获取当前的应用名称
     */
    public String getApplicationName() {
        // Reads the app's display label from the package manager for this package.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * 判断程序是否当前运行
     */
    public static boolean isRunningApp(Context context, String packageName) {
        // Scans up to 100 tasks and reports true when a task's top and base activities both belong
        // to the given package. On newer Android versions getRunningTasks lists only the caller's
        // own tasks.
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName) && info.baseActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    private void showMyPermissionsDialog() {
        PermissionDialog.showPermissionDialog(SplashActivity.this, new PermissionDialog.PermissionClickListener() {
            @Override
            public void onPermissionClick(boolean cancelFlag) {
                // Confirming opens this app's system settings page, and the return is caught in
                // onActivityResult; cancelling closes the splash.
                if(!cancelFlag) {
                    //跳转到app设置界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:"+ getPackageName()));
                    startActivityForResult(intent, requestCode);
                    overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                }else {
                    finish();
                }
                PermissionDialog.dismissPermissionDialog(SplashActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 4096:
                // On grant the check runs again and now reaches the ad request; any other outcome
                // counts a refusal and shows the explanation dialog.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                } else {
                    permissionCount++;// 如果拒绝了, 弹出权限说明界面
                    showMyPermissionsDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the settings screen re-checks the permission, whatever the result code,
        // because only the granted state matters.
        if(requestCode == this.requestCode) {
            checkPermission();
        }
    }
}
