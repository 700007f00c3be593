/*
 * Shows a downloaded ad image for a short countdown, then goes on to the guide pages on first
 * launch or to handleStartProcess otherwise. The launching bundle supplies the image file path and
 * an optional target. Tapping skip ends the countdown early, tapping the image opens the target
 * through ConstantUtils when one is set, and the back key is swallowed. A java.util.Timer ticks
 * once a second on its own thread, and cancelTimer runs before each exit and in onDestroy.
 */
package com.brivatix.chaoaicai.init;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantUtils;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.SharePrefUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_advertise)
public class AdvertiseActivity extends BaseActivity {
    private String target;
    private String filePath;
    /**
     * Remaining ticks. With a zero start delay the first tick fires at once: 3 becomes 2 at 0 s, 1
     * at 1 s and 0 at 2 s, when the screen moves on.
     */
    private int leftTime;
    private Timer timer;
    private TimerTask task;
    private final int MAX_SECONDES = 3;

    @ViewInject(R.id.img_ad)
    ImageView imgAd;
    private boolean isFirstIn = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Image height is the screen height minus 145 dp converted to pixels; the width fills the
        // parent.
        layoutParams.height = getWindowManager().getDefaultDisplay().getHeight() - DensityUtil.dip2px(this, 145);
        imgAd.setLayoutParams(layoutParams);
        // decodeFile returns null for a missing or unreadable file, which leaves the image view
        // empty while the countdown still runs.
        imgAd.setImageBitmap(BitmapFactory.decodeFile(filePath));
        // 开始计时
        leftTime = MAX_SECONDES;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so goToNextActivity is also called from there when the
                // count reaches zero.
                leftTime = leftTime - 1;
                if (leftTime <= 0) {
                    cancelTimer();
                    goToNextActivity();
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    private void getExtras() {
        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        if(bundle != null) {
            filePath = bundle.getString("filePath");
            target = bundle.getString("target");
        }
    }

    private void goToNextActivity() {
        //判断是否是第一次开启应用
        isFirstIn = SharePrefUtil.getBoolean(this, getStringFromRes(R.string.isFirstIn), true);
        // 判断程序是否第一次运行
        if (isFirstIn) {
            openActivity(GuideActivity.class);
        } else {
            handleStartProcess();
        }
        finish();
        overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    @Event(value = {R.id.img_skip, R.id.img_ad}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_skip:
                cancelTimer();
                goToNextActivity();
                break;
            case R.id.img_ad:
                // A tap on the image is ignored when there is no target, and the countdown keeps
                // running.
                if (!CommonFunctionUtils.isEmpty(target)) {
                    cancelTimer();
                    String isLogin = SharePrefUtil.getString(this, "isLogin", "");
                    // The "AdertiseActivity" tag passed here is the value TodayWebActivity checks
                    // on exit to continue the start-up flow.
                    new ConstantUtils(this).inIntentPage(isLogin, "0", target, true, "AdertiseActivity");
                    finish();
                    overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //让程序不能点击返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending tick from navigating after the activity is gone.
        cancelTimer();
    }
}
