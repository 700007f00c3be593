/*
 * Runs a shake-to-draw prize screen. On resume it registers for shake events and fetches the
 * remaining draw count, then loads a server-supplied background image; only after that image loads
 * does reset() enable shaking and fetch share data. A shake (or a tap on the hand) disables the
 * buttons, loops a sound and animates the hand; a second later stopShake() calls the draw endpoint
 * and shows the result in a dialog. The flags isShaking and isStopShaking are shared by the shake
 * callbacks, the network callbacks and the share callbacks to block or allow the next shake, and
 * reset() is the only place that opens them again.
 */
package com.brivatix.chaoaicai.phasetwo.yaoyiyao;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseMenuActivity;
import com.brivatix.chaoaicai.base.CostomShare;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.phasetwo.model.CommonShareResp;
import com.brivatix.chaoaicai.phasetwo.model.DrawPrizeResp;
import com.brivatix.chaoaicai.phasetwo.model.LeftDrawNumResp;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.shake.ShakeUtils;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.ImgUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.umeng.socialize.UMShareAPI;

import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//摇一摇
@ContentView(R.layout.yaoyiyao_activity)
public class YaoYiYaoActivity extends BaseMenuActivity implements ShakeUtils.OnShakeListener,CostomShare.CostomShareListener {

    @ViewInject(R.id.yaoyiyao_topbar)
    private View mTopBar;//自定义的标题栏

    @ViewInject(R.id.yaoyiyao_img_hand)
    private ImageView img_hand;
    @ViewInject(R.id.yaoyiyao_img_voice)
    private ImageView img_voice;

    @ViewInject(R.id.yaoyiyao_btn_time)
    private Button btn_time;
    @ViewInject(R.id.yaoyiyao_txt_time)
    private TextView txt_time;

    @ViewInject(R.id.yaoyiyao_btn_rule)
    private Button btn_rule;
    @ViewInject(R.id.yaoyiyao_txt_rule)
    private TextView txt_rule;

    @ViewInject(R.id.yaoyiyao_btn_history)
    private Button btn_history;
    @ViewInject(R.id.yaoyiyao_txt_history)
    private TextView txt_history;

    @ViewInject(R.id.yaoyiyao_rlayout_root)
    private LinearLayout yaoyiyao_rlayout_root;

    @ViewInject(R.id.error_retry)
    private FrameLayout error_retry;

    @ViewInject(R.id.img_error_retry)
    private ImageView error_retry_img;//错误图片

    /**
     * Rebuilt on each button click, so a page opened before the draw count has loaded gets an
     * empty bundle with no "url" entry.
     */
    private Bundle mBundle;//Bundle传值
    private TopBarManage topBarManage;//topBar的管理类
    private Button shareBtn ;//分享按钮
    private Button backBtn ;//返回按钮

    /**
     * Null until the remaining-draw-count request succeeds; it supplies the two page URLs and the
     * background image URL.
     */
    private LeftDrawNumResp leftDrawNumResp;//请求的数据

    /**
     * Starts true, so doShake ignores shakes until reset() runs after the background loads; set
     * true again while a request has failed or the share window is open.
     */
    private boolean isShaking = true;
    /**
     * Guards stopShake so only one delayed draw request is queued per shake; reset() sets it back
     * to true.
     */
    private boolean isStopShaking = true;

    /**
     * Must be the hand view's current background, so it is re-read after every background change
     * (see reset()).
     */
    private AnimationDrawable aDrawable;

    private DialogUtils dialogUtils;

    private ShakeUtils shakeUtils;

    /**
     * Only the draw-count request is kept here, so onPause cancels that one request alone.
     */
    private Cancelable cancelable ;

    /**
     * Cached copy of the sound preference, which defaults to true; playMusic reads this field, not
     * the preference.
     */
    boolean voiceButton;

    //播放音乐
    private MediaPlayer mediaPlayer;

    @Override
    public void initViews() {
        // Clears the stored share fields so they stay empty until commonShare succeeds and writes
        // fresh values.
        SharePrefUtil.saveString(this, "url", "");
        SharePrefUtil.saveString(this, "content", "");
        SharePrefUtil.saveString(this, "title", "");
        SharePrefUtil.saveString(this, "shareType", "");
        // The layout must give the hand view an AnimationDrawable background, or this cast fails.
        aDrawable = (AnimationDrawable) img_hand.getBackground();

        shakeUtils = new ShakeUtils(this);
        shakeUtils.setOnShakeListener(this);

        // The icon shows the stored state here, while changeVoice shows the state after toggling.
        voiceButton  = SharePrefUtil.getBoolean(this, ConstantData.YAOYIYAO_VOICE_BTN_PREF, true);

        if(voiceButton){//默认开着

            img_voice.setBackgroundResource(R.drawable.yaoyiyao_voice_on);

        }else{

            img_voice.setBackgroundResource(R.drawable.yaoyiyao_voice_off);

        }
        error_retry.setVisibility(View.GONE);

    }

    @Override
    public void initTopBar() {

        if(mTopBar != null){
            topBarManage = new TopBarManage(mTopBar,this);//通过自定义的view来构造此对象
            topBarManage.setLeftButton("", true);
            topBarManage.setRightButton("", true);
            topBarManage.initTopBarTitle("疯狂摇一摇");
            topBarManage.setCostomShareListener(this);//设置分享事件的监听

            //摇动时需要禁用分享按钮和返回按钮
            shareBtn = topBarManage.getRightButton();
            // These two are disabled during a shake together with the page buttons; they stay null
            // if the top bar view was not injected, which is why offClickable checks them.
            backBtn = topBarManage.getLeftButton();

        }

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        // The count is requested on every resume, so coming back from the task, rule or history
        // page refreshes it.
        shakeUtils.register();
        requestDataTime();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cancelling here stops the count callback from touching views after the activity leaves
        // the foreground.
        if(cancelable != null){
            cancelable.cancel();
        }
        shakeUtils.unregister();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player may still be looping if the activity is destroyed during a shake, so it is
        // released here.
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Event(value={R.id.yaoyiyao_btn_time, R.id.yaoyiyao_btn_rule, R.id.yaoyiyao_btn_history,R.id.yaoyiyao_img_hand,R.id.yaoyiyao_img_voice,R.id.img_error_retry})
    private void onClick(View v){

        switch (v.getId()){

            case R.id.img_error_retry:

                requestDataTime();

                break;

            case R.id.yaoyiyao_img_voice:

                changeVoice();

                break;

            case R.id.yaoyiyao_img_hand:

                // A tap acts as a shake only while shaking is allowed. doShake starts the effects
                // at once, and stopShake waits 1000 ms before drawing, so the hand animates for
                // about a second.
                if(!isShaking){

                    doShake();
                    stopShake();

                }
                break;

            case R.id.yaoyiyao_btn_time:

                mBundle = new Bundle();
                if(leftDrawNumResp!= null){
                    mBundle.putString("url", leftDrawNumResp.getAppfusionUrl());
                }

                openActivity(YaoYiYaoTask.class,mBundle);
                break;

            case R.id.yaoyiyao_btn_rule:

                mBundle = new Bundle();
                if(leftDrawNumResp != null){
                    mBundle.putString("url", leftDrawNumResp.getDrawRuleUrl());
                }

                openActivity(YaoYiYaoRule.class, mBundle);
                break;

            case R.id.yaoyiyao_btn_history:

                openActivity(YaoYiYaoHistory.class);
                break;

            default:

                break;
        }
    }

    /**
     * Reads the stored value, swaps the icon to the opposite state, then stores the negation.
     * Example: stored true shows the off icon and saves false. A sound that is already looping
     * keeps playing until stopShake releases it.
     */
    private void changeVoice(){

        voiceButton  = SharePrefUtil.getBoolean(this, ConstantData.YAOYIYAO_VOICE_BTN_PREF, true);

        if(voiceButton){//默认开着

            img_voice.setBackgroundResource(R.drawable.yaoyiyao_voice_off);

        }else{

            img_voice.setBackgroundResource(R.drawable.yaoyiyao_voice_on);

        }

        voiceButton = !voiceButton;

        SharePrefUtil.saveBoolean(this,ConstantData.YAOYIYAO_VOICE_BTN_PREF, voiceButton);

    }

    //手掌摇动
    private void handStart() {

        // The isRunning check keeps a repeated shake event from restarting the animation from its
        // first frame.
        if ((aDrawable != null) && (!aDrawable.isRunning())) {
            aDrawable.start();
        }
    }

    //手掌停止
    private void handStop(){

        if ((aDrawable != null) && aDrawable.isRunning()) {

            aDrawable.stop();
            // Replacing the background leaves aDrawable pointing at a drawable the view no longer
            // shows; reset() installs a fresh one.
            img_hand.setBackgroundResource(R.drawable.yaoyiyao_hand_center);
        }
    }

    //点击事件开启
    private void onClickable(){

        btn_time.setClickable(true);
        btn_rule.setClickable(true);
        btn_history.setClickable(true);
        if(shareBtn != null)
            shareBtn.setClickable(true);
        if(backBtn != null)
            backBtn.setClickable(true);

    }

    //点击事件关闭
    private void offClickable(){

        btn_time.setClickable(false);
        btn_rule.setClickable(false);
        btn_history.setClickable(false);
        if(shareBtn != null)
            shareBtn.setClickable(false);
        if(backBtn != null)
            backBtn.setClickable(false);
    }

    //重新设置文字
    private void setTxt(){
        txt_time.setText("摇赚攻略");
        txt_rule.setText("活动规则");
        txt_history.setText("中奖记录");
    }

    /**
     * 开始摇动效果
     */
    @Override
    public void doShake() {

        // Setting the flag first makes every later shake event a no-op until reset(), so one shake
        // yields exactly one sound, animation and button lock.
        if(!isShaking){//防止错乱

            isShaking = true;

            if(!aDrawable.isRunning()){

                playMusic(R.raw.shake,true);
                handStart();//手掌开始摇动
                offClickable();
            }

        }

    }

    /**
     * 停止摇动,获取请求结果
     */
    @Override
    public void stopShake() {

        if(isStopShaking) {//防频繁触发

            isStopShaking = false;

            // The Handler is created on the calling thread's looper. The delay lets the shake
            // sound and animation play before the request is sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The progress stays on through the draw request and is turned off in both of
                    // its callbacks.
                    topBarManage.TopProgress(true);

                    handStop();//手掌停止摇动

                    if(mediaPlayer!= null){
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    requestData();//请求接口

                }
            }, 1000);
        }

    }

    //播放摇晃音乐
    private void playMusic(int id,boolean isLooping) {

        // With sound off nothing is created, so mediaPlayer can stay null; every later use checks
        // for null.
        if(voiceButton) {

            // Releasing before create keeps at most one player alive. Example: the result sound
            // replaces any player still held from the shake.
            if(mediaPlayer != null){
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = MediaPlayer.create(this,id);

            if(isLooping) {
                mediaPlayer.setLooping(true);//摇晃时循环
            }

            mediaPlayer.start();

        }

    }

    //摇一摇接口
    private void requestData(){

        //抽奖接口
        getAppService().drawPrize(new CoreCallbackListener<ApiResponse<DrawPrizeResp>>() {
            @Override
                public void onSuccess(ApiResponse<DrawPrizeResp> data) {

                    // The result sound is not looped, so it plays once and its player is kept
                    // until the next playMusic, stopShake or onDestroy.
                    playMusic(R.raw.result,false);//播放声音

                    int prizeResId;//不同结果的图片id

                    final DrawPrizeResp drawPrizeResp = data.getObj();

                    // A null body and a flag other than "Y" both fall into the error image. The
                    // count button is updated only on success.
                    if(drawPrizeResp!=null && ("Y").equals(drawPrizeResp.getSuccessFlag())){//根据开始抽奖接口判断是否有奖品

                        String prizeType = drawPrizeResp.getPrizeType();
                        //根据奖品类型,映射一张图片
                        prizeResId = getPrizeResId(prizeType) ;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_time.setText(drawPrizeResp.getLeftDrawNum());
                            }
                        });


                    }else{

                        prizeResId= R.drawable.yaoyiyao_dialog_error;
                    }

                    //返回数据
                    String title     = drawPrizeResp != null ? drawPrizeResp.getPrizeContent() : null;//提示标题
                    String content   = drawPrizeResp != null ? drawPrizeResp.getDrawNumContent() : null;//显示的图片文字
                    String txtOne    = drawPrizeResp != null ? drawPrizeResp.getContent() : null;//底边文字

                    // Only title and content fall back to "". txtOne stays null when the body or
                    // its field is missing.
                    if(StringUtils.isEmpty(title))title = "";
                    if(StringUtils.isEmpty(content))content = "";

                    dialogUtils = DialogUtils.getInstance(YaoYiYaoActivity.this);
                    dialogUtils.showYaoyiyaoConfirm(prizeResId, title, txtOne, content, new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shaking is enabled again only when the user closes the result
                            // dialog, not when the dialog appears.
                            reset();                    //重置状态
                            dialogUtils.dismiss();
                        }
                    });

                topBarManage.TopProgress(false);
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {

                // On failure no dialog is shown and reset() reopens shaking directly.
                topBarManage.TopProgress(false);
                checkErrorCode(errorCode);
                reset();
            }
        });

    }

    //请求摇一摇次数的接口
    private void requestDataTime(){

        // This progress stays on through the image load on success, and is turned off in the image
        // callbacks.
        topBarManage.TopProgress(true);

        cancelable = getAppService().leftDrawNum(new CoreCallbackListener<ApiResponse<LeftDrawNumResp>>() {
            @Override
            public void onSuccess(ApiResponse<LeftDrawNumResp> data) {

                leftDrawNumResp = data.getObj();

                // On a missing body or a flag other than "Y" a toast is shown and the progress is
                // stopped. The retry view stays as it was and shaking stays blocked.
                if(leftDrawNumResp != null && ("Y").equals(leftDrawNumResp.getSuccessFlag())){//根据剩余次数接口判断是否可以抽奖


                    topBarManage.TopProgress(true);

                    error_retry.setVisibility(View.GONE);

                    loadYaoyiyaoBg(leftDrawNumResp);//加载背景图片

                }else{

                    topBarManage.TopProgress(false);

                    showToastNet("服务器开了个小差!");
                }

            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {

                topBarManage.TopProgress(false);

                // The retry image under this view calls requestDataTime again through onClick.
                error_retry.setVisibility(View.VISIBLE);

                checkErrorCode(errorCode);

                // Both flags are closed so neither a shake nor a tap can start a draw until a
                // later successful load calls reset().
                isShaking = true;//请求失败时禁止摇动

                isStopShaking = false;

            }
        });

    }

    //分享信息接口
    private void shareDate(){

        // On success it stores url, content, title and shareType in preferences for the share
        // dialog. On failure the empty values written in initViews remain.
        getAppService().commonShare(ConstantData.YAOYIYAO_TYPE,new CoreCallbackListener<ApiResponse<CommonShareResp>>() {
            @Override
            public void onSuccess(ApiResponse<CommonShareResp> data) {

                CommonShareResp commonShareResp = data.getObj();

                if(commonShareResp!=null){

                    if(("Y").equals(commonShareResp.getSuccessFlag())){

                        SharePrefUtil.saveString(YaoYiYaoActivity.this, "url", commonShareResp.getUrl());
                        SharePrefUtil.saveString(YaoYiYaoActivity.this, "content",commonShareResp.getContent());
                        SharePrefUtil.saveString(YaoYiYaoActivity.this, "title", commonShareResp.getTitle());
                        SharePrefUtil.saveString(YaoYiYaoActivity.this, "shareType", commonShareResp.getShareType());

                    }

                }
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {

                checkErrorCode(errorCode);

            }
        });

    }

    //加载来自服务器端的图片背景
    private void loadYaoyiyaoBg(final LeftDrawNumResp leftDrawNumResp) {

        // Shaking stays disabled until this callback succeeds; onError leaves the flags closed and
        // only stops the progress.
        ImgUtil.getInstance(YaoYiYaoActivity.this).loadDrawable(leftDrawNumResp.getPrizeBgImgUrl(), new Callback
                .CommonCallback<Drawable>(){

            @Override
            public void onSuccess(Drawable drawable) {

                topBarManage.TopProgress(false);

                yaoyiyao_rlayout_root.setVisibility(View.VISIBLE);

                yaoyiyao_rlayout_root.setBackgroundDrawable(drawable);

                // This is the point where shaking first becomes possible after a count request.
                reset();//重置

                // Share data is fetched only after the page is fully loaded, once per successful
                // count refresh.
                shareDate();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        setTxt();//重置按钮和文字

                        // The count text replaces the button label, while setTxt restores the
                        // three captions under the buttons.
                        btn_time.setText(leftDrawNumResp.getLeftDrawNum());
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                topBarManage.TopProgress(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

                // onFinished also turns the progress off, so it ends even when the load is
                // cancelled.
                topBarManage.TopProgress(false);
            }
        });

    }

    /**
     * 在结果返回之后,停止摇动,then开启触屏
     */
    private void reset(){

        // Reopens both guards: the next shake is accepted and its stopShake can schedule a draw.
        isShaking = false;
        isStopShaking = true;
        onClickable();//开始触屏事件;

        // Resetting the background restores the animated hand that handStop replaced with a static
        // frame, and re-reading it keeps aDrawable in step with the view.
        img_hand.setBackgroundResource(R.drawable.yaoyiyao_hand);
        aDrawable = (AnimationDrawable) img_hand.getBackground();//重新获取手掌动画
    }

    /**
     * 获取奖品图片
     */
    private int getPrizeResId(String prizeType){

        // Maps the server's prize type string to a dialog image. Example: "2" gives the red-packet
        // image, and "9" falls to the default present image.
        int resId ;
        switch (prizeType){

            case "0":
                resId = R.drawable.yaoyiyao_dialog_chaodou_no ;
                break;
            case "1":
                resId = R.drawable.yaoyiyao_dialog_chaodou_ok ;
                break;
            case "2":
                resId = R.drawable.yaoyiyao_dialog_redbag ;
                break;
            case "3":
                resId = R.drawable.yaoyiyao_dialog_cash ;
                break;
            case "4":
                resId = R.drawable.yaoyiyao_dialog_card ;
                break;
            case "5":
                resId = R.drawable.yaoyiyao_dialog_rice ;
                break;
            case "6":
                resId = R.drawable.yaoyiyao_dialog_present ;
                break;
            // Types "7" and "0" share the same image.
            case "7":
                resId = R.drawable.yaoyiyao_dialog_chaodou_no ;
                break;
            default:
                resId = R.drawable.yaoyiyao_dialog_present ;
                break;

        }

        return resId;

    }

    //分享完成以后刷新
    @Override
    public void doAfterShareBack() {

        // The refreshed count goes through the image load again, which ends in reset() and a new
        // share request.
        requestDataTime();
    }

    @Override
    public void doBeforeShareShow() {

        //分享窗口打开时禁止摇动
        isShaking = true;
        // Closing both flags keeps a shake from starting a draw behind the open share window;
        // doAfterShareShow reopens them.
        isStopShaking = false;

    }

    @Override
    public void doAfterShareShow() {

        reset();
    }

    /**
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 请求结果
     * 必须要完成的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // Forwarding the result lets the share SDK finish login or share callbacks that return
          // through this activity.
          UMShareAPI.get(YaoYiYaoActivity.this).onActivityResult(requestCode,resultCode,data);

    }

}
