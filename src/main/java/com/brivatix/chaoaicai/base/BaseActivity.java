package com.brivatix.chaoaicai.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.UptadeActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.UnlockActivity;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.SystemBarTintManager;
import com.brivatix.model.UpdateAppInfo;
import com.brivatix.service.AppService;
import com.brivatix.service.impl.AppServiceImpl;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;

import java.util.HashMap;

import org.xutils.x;

/**
 * Base of the app's screens: injects the xUtils views, keeps the activity stack, and holds what
 * the screens share (opening screens, toasts, error codes, the start process, the version check).
 */
public class BaseActivity extends FragmentActivity {

    /** Path of the version check, relative to ConstantData.URL_BASE. */
    public static final String VERSION_CHECK = "appCommon/queryVersion.app";

    public Context mContext;
    /** "Y" when logged in, read from the preferences at each start. */
    public String isLogin;
    /** The first and the current address of a web screen. */
    public String startUrl;
    public String currentUrl;
    /** A web screen (InvitationActivity) loads its page on a resume while this is set: first at its start. */
    public boolean isNeedRefresh = true;
    /** True while this screen is in front, so that a late reply may still show a pop-up. */
    public boolean showActivity = false;

    private View[] guideViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isLogin = SharePrefUtil.getString(this, "isLogin", "N");
        ActivityTack.getInstanse().addActivity(this);
        x.view().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showActivity = true;
    }

    @Override
    protected void onPause() {
        showActivity = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityTack.getInstanse().removeActivity(this);
        super.onDestroy();
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, (Bundle) null);
    }

    /**
     * Opens a screen; the bundle goes under ConstantData.INTENT_FROM_BUNDLE and the caller's simple
     * class name under "from".
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtra(com.brivatix.common.constant.ConstantData.INTENT_FROM_BUNDLE, pBundle);
        }
        intent.putExtra("from", getClass().getSimpleName());
        startActivity(intent);
    }

    /** Opens a screen and names, under "from", where it was opened from. */
    public void openActivity(Class<?> pClass, String from) {
        Intent intent = new Intent(this, pClass);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    /** The class name of the screen that opened this one. */
    public String getFrom() {
        return getIntent().getStringExtra("from");
    }

    public void showToast(String text) {
        if (StringUtils.isNotEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** A toast for network trouble: shown only while this screen is in front. */
    public void showToastNet(String text) {
        if (!isFinishing()) {
            showToast(text);
        }
    }

    public void checkErrorCode(int code) {
        new CommonBaseMethod(this).checkErrorCode(code);
    }

    public AppService getAppService() {
        return new AppServiceImpl(this);
    }

    public String getStringFromRes(int resId) {
        return getResources().getString(resId);
    }

    public static String getChannelName(Context context) {
        return CommonBaseMethod.getChannelName(context);
    }

    /** Adds the user's identity and the client type to a web page's address. */
    public String getWebViewUrlExt(String url) {
        if (CommonFunctionUtils.isEmpty(url)) {
            return url;
        }
        String userId = SharePrefUtil.getString(this, getStringFromRes(R.string.login_userIds), "");
        String loginToken = SharePrefUtil.getString(this, getStringFromRes(R.string.login_loginToken), "");
        return url + (url.contains("?") ? "&" : "?") + "userId=" + userId + "&loginToken=" + loginToken + "&source=android";
    }

    /**
     * Opens a link to another host than that of the web screen's start address in the system
     * browser, so that an outside page never reaches the screen's JavaScript bridge. True when it
     * took the link over; false (load it in the web view) for the same host or an unknown start.
     */
    protected boolean openOtherHostOutside(String startUrl, String url) {
        if (!CommonFunctionUtils.isEmpty(startUrl)) {
            String startHost = Uri.parse(startUrl).getHost();
            if (startHost != null && !startHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /** True while a web screen still shows the page it started with. */
    public boolean compareUrl() {
        return startUrl != null && startUrl.equals(currentUrl);
    }

    /**
     * Where the app goes after the splash, guide or ad: the unlock screen when logged in with a
     * gesture set, else the main tabs.
     */
    public void handleStartProcess() {
        String login = SharePrefUtil.getString(this, "isLogin", null);
        Intent intent = new Intent();
        if ("Y".equals(login) && StringUtils.isNotEmpty(GesturePwdUtil.getGesturePwd(this))) {
            intent.setClass(this, UnlockActivity.class);
        } else {
            intent.setClass(this, MainTabActivity.class);
        }
        intent.putExtra("from", getClass().getSimpleName());
        startActivity(intent);
    }

    /** Asks the server for a newer version and offers it. */
    public void openVersionCheck() {
        isUpdateVersion(false);
    }

    /**
     * Asks the server for a newer version; when there is one, the update screen offers it. With
     * showTip, the user is told when the version is already the newest.
     */
    public void isUpdateVersion(final boolean showTip) {
        final int versionCode = getVersionCode();
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("versionCode", String.valueOf(versionCode));
        values.put("deviceType", "android");
        new RequestTaskManager().requestDataByPost(this, VERSION_CHECK, "versionCheck", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String successMsg) {
                UpdateAppInfo info = JSON.parseObject(result.toString(), UpdateAppInfo.class);
                int newest = 0;
                try {
                    newest = Integer.parseInt(info.getVersionCode());
                } catch (NumberFormatException e) {
                    newest = 0;
                }
                if (newest > versionCode) {
                    Intent intent = new Intent(BaseActivity.this, UptadeActivity.class);
                    intent.putExtra("updateAppInfo", info);
                    intent.putExtra("from", BaseActivity.this.getClass().getSimpleName());
                    startActivity(intent);
                } else if (showTip) {
                    showToast("已是最新版本");
                }
            }

            @Override
            public void onFailure(Object result) {
                if (showTip) {
                    showToastNet(String.valueOf(result));
                }
            }
        });
    }

    private int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The guide overlays of the older home screen, one per page. */
    public void setGuideResId(View[] views) {
        this.guideViews = views;
    }

    /** Shows the guide overlay of a page once; a tap on it closes it. */
    public void addGuideImage(int index) {
        if (guideViews == null || index < 0 || index >= guideViews.length || guideViews[index] == null) {
            return;
        }
        final String key = "guide_shown_" + index;
        if (SharePrefUtil.getBoolean(this, key, false)) {
            return;
        }
        final View guide = guideViews[index];
        final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (guide.getParent() == null) {
            content.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(guide);
                SharePrefUtil.saveBoolean(BaseActivity.this, key, true);
            }
        });
    }

    /** True when the screen has a soft navigation bar. */
    public boolean checkDeviceHasNavigationBar(Context context) {
        return SystemBarTintManager.hasNavigationBar(context.getResources());
    }

    public int dp2px(int dp) {
        return DensityUtil.dip2px(this, dp);
    }

    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** True when the screen is closing, so that input arriving then is ignored. */
    public boolean isClosing() {
        return isFinishing();
    }
}
