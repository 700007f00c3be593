/*
 * Exposes methods that JavaScript in a web page can call to drive native navigation, sharing and
 * dialogs for the hosting screen. The context given to the constructor must be a BaseActivity,
 * since most methods use it to open activities, finish the current screen or reach its fragment
 * manager. Invite and share-more requests go to a Handler that the host sets beforehand; until one
 * is set they do nothing. The QR dialog is created once and reused, and hideQRCode, which is not
 * exposed to JavaScript, closes it from native code.
 */
package com.brivatix.chaoaicai.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.phasetwo.yaoyiyao.YaoYiYaoActivity;
import com.brivatix.chaoaicai.setup.partners.MyPartnersActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/*
 * 对javaScript提供的交互的接口
 */
public class AndroidJsCallback {

    Context mContext;
    private BaseActivity baseActivity;
    public static final String ANDROIDJSCALLBACK_NAME = "androidJsCallback";

    public AndroidJsCallback(Context context) {
        this.mContext = context;
        // The cast fails with a ClassCastException at construction if the context is not a
        // BaseActivity, so every later call can rely on baseActivity being set.
        baseActivity=(BaseActivity)mContext;
    }

    @JavascriptInterface
    public void pushLogin(){
        // Same flow as logoutAndPushLogin, kept as a second entry point for pages that call this
        // name.
        loginOut();
    }

    /**
     * 退出登录并跳转登录页面
     */
    @JavascriptInterface
    public void logoutAndPushLogin() {
        loginOut();
    }

    private void loginOut(){
        // The flag is written before the navigation, so LoginActivity can read it as soon as it
        // starts.
        ConstantData.GESTURE_LOGIN_OHTER = "ture";
        try {

            // Login is opened first and the current screen finished after it, so the back stack
            // never goes empty between the two calls; any exception is swallowed and the page
            // stays where it is.
            baseActivity.openActivity(LoginActivity.class);
            baseActivity.finish();

        } catch (Exception e) {

        }
    }

    /**
     * 跳转理财页面
     */
    @JavascriptInterface
    public void logoutAndPushFinance() {
        try {
            Intent mIntent = new Intent();
            mIntent.setClass(mContext,MainTabActivity.class);
            // The "shouyi" extra tells MainTabActivity where the request came from; unlike the
            // other jumps, this one does not finish the current screen.
            mIntent.putExtra("shouyi", "shouyiBack");
            mContext.startActivity(mIntent);
        } catch (Exception e) {

        }
    }

    /**
     * 跳转发现页面
     */
    @JavascriptInterface
    public void logoutAndPushFind() {

        try {
            Bundle bundle=new Bundle();
            // Position 0 of the main tabs, with refresh set so the tab reloads.
            bundle.putInt("pos",0);
            bundle.putBoolean("refresh",true);
            baseActivity.openActivity(MainTabActivity.class,bundle);
            baseActivity.finish();
        } catch (Exception e) {

        }
    }

    private Handler incitationHander;

    /**
     * 邀请好友
     */
    @JavascriptInterface
    public void inviteFriend() {
        if (incitationHander != null) {
            // Message code 1 with no obj is the plain invite; moreShare also sends code 1 but adds
            // "fromMore", so the handler tells them apart by obj.
            incitationHander.sendEmptyMessage(1);
        }
    }

    //分享
    @JavascriptInterface
    public void taskShare(){
        FragmentManager fragmentManager=baseActivity.getFragmentManager();
        CostomShare costomShare=new CostomShare();
        if (!costomShare.isAdded()){
            VdsAgent.showDialogFragment(costomShare,fragmentManager,"");
        }
    }

    //去投资
    @JavascriptInterface
    public void taskInvest(){
        // The tab position is wrapped in a bundle stored under INTENT_FROM_BUNDLE rather than
        // passed as a top-level extra; the current screen is not finished.
        Intent intent=new Intent(baseActivity, MainTabActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("pos",1);
        intent.putExtra(ConstantData.INTENT_FROM_BUNDLE,bundle);
        baseActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void goToMoneyManage(){
        taskInvest();
    }

    public void setIncitationHander(Handler incitationHander) {
        this.incitationHander = incitationHander;
    }

    /**
     * 获取我的伙伴
     */
    @JavascriptInterface
    public void getMyPartners() {
        ((BaseActivity) mContext).openActivity(MyPartnersActivity.class);
    }

    /**
     * 好友说－分享到微信聊天
     */
    @JavascriptInterface
    public void weChatShare() {
        //分享到微信聊天
        shareContent(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 好友说－分享到微信朋友圈
     */
    @JavascriptInterface
    public void weChatCircleShare() {
        shareContent(SHARE_MEDIA.WEIXIN_CIRCLE);
    }


    /**
     * 好友说－分享到短信
     */
    @JavascriptInterface
    public void smsShare() {
        shareContent(SHARE_MEDIA.SMS);
    }

    /**
     * 共享分享方法
     *
     * @param platForm 要分享的平台
     */
    private void shareContent(SHARE_MEDIA platForm) {
    ShareUtil.getInstance(baseActivity).executeShare(platForm);
    }

    //分享更多
    @JavascriptInterface
    public void moreShare(){
        // Without a handler set through setIncitationHander the request is silently dropped.
        if (incitationHander!=null){
            Message message=new Message();
            message.obj="fromMore";
            message.what=1;
            incitationHander.sendMessage(message);

        }
    }

    @JavascriptInterface
    public void goToShake(){
        baseActivity.openActivity(YaoYiYaoActivity.class);
    }

    private QrCode qrCode;

    @JavascriptInterface
    public void showQRCode() {
        // The URL is read from preferences only when the dialog is first built; later calls reuse
        // the first instance with its original arguments.
        String url= SharePrefUtil.getString(mContext, "url", "");
        if (qrCode==null){
            qrCode=new QrCode();
            Bundle bundle=new Bundle();
            bundle.putString("url",url);
            qrCode.setArguments(bundle);
            // Showing only when the fragment is not added, visible or being removed keeps repeated
            // taps from adding it twice.
            if (!qrCode.isAdded() && !qrCode.isVisible() && !qrCode.isRemoving()) {
                VdsAgent.showDialogFragment(qrCode,((Activity) mContext).getFragmentManager(),"");
            }
        }else{
            if (!qrCode.isAdded() && !qrCode.isVisible() && !qrCode.isRemoving()) {
                VdsAgent.showDialogFragment(qrCode,((Activity) mContext).getFragmentManager(),"");
            }
        }

    }

    /**
     * Not annotated for JavaScript, so only native code can close the dialog.
     */
    @SuppressLint("NewApi")
    public void hideQRCode() {
        if (qrCode != null && qrCode.isVisible()&& qrCode.isAdded()) {
            // Dismissing with state loss allowed avoids an exception if the activity has already
            // saved its state.
            qrCode.dismissAllowingStateLoss();
        }
    }


}
