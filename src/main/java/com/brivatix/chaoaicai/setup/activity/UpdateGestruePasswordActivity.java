/*
 * Asks the user to redraw their current gesture before they may set a new one. A correct gesture
 * deletes the saved gesture and hands over to the new-gesture screen. Five wrong gestures wipe the
 * gesture and all saved login data and send the user to login. Gestures shorter than four are
 * rejected without costing an attempt. Both the back arrow and the hint text just close the
 * screen.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.custome.LockIndicator;
import com.brivatix.common.custome.unlock.GestureLockView;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;

public class UpdateGestruePasswordActivity extends BaseActivity implements GestureLockView.OnGestureFinishListener,
        GestureLockView.ShowGestureLockListener {

    private TextView mGestrueStepTV;
    private GestureLockView mSettingView;
    private ImageView gestureBack;
    private TextView getNumber;
    private String phoneNo;
    TextView tv_gestrue_stip;
    LockIndicator lock_indicator;
    TextView tv_reset;

    /**
     * Wrong attempts still allowed. Short gestures do not use one up.
     */
    private int errorTimes = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_setting_gestrue_password);
        phoneNo = SharePrefUtil.getString(this, this.getResources().getString(R.string.share_phoneNo), "");
        initView();

        // The reset link is hidden, because this screen only verifies the existing gesture.
        mGestrueStepTV.setText("请输入原手势密码");
        tv_reset.setVisibility(View.GONE);
        mSettingView.setOnGestureFinishListener(this);

        mSettingView.setShowGestureLockListener(this);
    }

    private void initView() {
        mGestrueStepTV = (TextView) findViewById(R.id.setting_gestrue_tv1);
        mSettingView = (GestureLockView) findViewById(R.id.unlock_setting_password);
        gestureBack = (ImageView) findViewById(R.id.gestrue_back);
        getNumber = (TextView) findViewById(R.id.setting_gestrue_no);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_gestrue_stip = (TextView) findViewById(R.id.tv_gestrue_stip);
        lock_indicator = (LockIndicator) findViewById(R.id.lock_indicator);
        getNumber.setText(ValidateUtils.fromatMobilePhoneNo(phoneNo));
        gestureBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tv_gestrue_stip.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

    }

    @Override
    public boolean OnGestureFinish(boolean success, String key) {
        // A key shorter than 4 characters gets a redraw hint and returns false, leaving errorTimes
        // unchanged.
        if (key.length() < 4) {
            showToast("至少连接4个点，请重新绘制");
            return false;
        } else {
            String password = GesturePwdUtil.getGesturePwd(this);
            if (key.equals(password)) {

                success = true;

                // The old gesture is deleted as soon as it is confirmed, before the new-gesture
                // screen opens.
                GesturePwdUtil.delGesturePwd(this);

                openActivity(NewSettingGestruePasswordActivity.class);
                finish();

            } else {


                // Starting from 5, the first mismatch leaves 4 and shows that 4 draws remain; the
                // fifth mismatch reaches 0.
                errorTimes--;

                if (errorTimes > 0) {
                    mGestrueStepTV.setText("密码错误，还可以绘制" + errorTimes + "次");
                    mGestrueStepTV.setTextColor(Color.RED);
                } else {
                    showToast("手势密码已失效，请重新登录!");
                    // The activity stack is popped back to the main tabs first, so login opens
                    // above them. The gesture and all preferences are cleared afterwards.
                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                    openActivity(LoginActivity.class);
                    GesturePwdUtil.delGesturePwd(this);
                    new LoginOut(this).clearPreferencesAll();
                    finish();
                }

            }
            // True after a match. After a mismatch, the listener's incoming flag is returned
            // unchanged.
            return success;
        }
    }

    @Override
    public boolean setOnDraw(boolean isOnDraw) {
        // Path visibility comes from the same per-phone boolean preference as on the unlock
        // screen, defaulting to true.
        return SharePrefUtil.getBoolean(this, phoneNo, true);
    }
}
