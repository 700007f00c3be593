/*
 * Runs a two-step setup of an unlock pattern. The user draws a pattern once and then again, and
 * when the second drawing matches, the pattern and several related flags are saved to shared
 * preferences and the screen closes. onCreate reads the phone number and user id from preferences,
 * builds two preference keys from them, sets up the views, and then registers the activity as both
 * listeners of the GestureLockView. The field count tracks which step the user is on:
 * OnGestureFinish moves it forward, and the reset link or a mismatch sets it back to 0. The back
 * key is ignored when the screen was opened from "GestureTipActivity".
 */
package com.brivatix.chaoaicai.setup.activity;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.LockIndicator;
import com.brivatix.common.custome.unlock.GestureLockView;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;

public class SettingGestruePasswordActivity extends BaseActivity
        implements GestureLockView.OnGestureFinishListener,
        GestureLockView.ShowGestureLockListener
{
    private TextView                mGestrueStepTV;
    private GestureLockView         mSettingView;
    /**
     * Number of accepted drawings in the current round: 0 before the first drawing and 1 while
     * waiting for the confirming drawing. The reset link and a mismatch both set it back to 0.
     */
    private int                     count  = 0;
    private ImageView               gestureBack;
    private TextView                getNumber;
    LockIndicator                   lock_indicator;
    TextView                        tv_gestrue_stip,tv_reset;
    private String                  from;
    private String                  phoneNo;
    private String                  gestureTrack;
    private String                  switchUser;
    private String                  userId;
    Vibrator                        vibrator;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_setting_gestrue_password);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        phoneNo = SharePrefUtil.getString(this, getResources().getString(R.string.share_phoneNo), "");
        userId = SharePrefUtil.getString(this, getResources().getString(R.string.share_userIds), "");
        // Preference key built from the phone number, so phone P gives key P + "user". On success
        // the phone number itself is saved under this key.
        switchUser = phoneNo+"user";
        // Preference key built from the user id, so id U gives "U" + "Track". On success the key
        // is saved under itself as its own value.
        gestureTrack = userId+"Track";
        initView();
        mSettingView.setOnGestureFinishListener(this);
        mSettingView.setShowGestureLockListener(this);
    }

    private void initView()
    {
        mGestrueStepTV = (TextView) findViewById(R.id.setting_gestrue_tv1);
        gestureBack = (ImageView) findViewById(R.id.gestrue_back);
        mSettingView = (GestureLockView) findViewById(R.id.unlock_setting_password);
        getNumber = (TextView) findViewById(R.id.setting_gestrue_no);
        lock_indicator=(LockIndicator) findViewById(R.id.lock_indicator);
        lock_indicator.setPath("");
        tv_gestrue_stip=(TextView) findViewById(R.id.tv_gestrue_stip);
        tv_reset=(TextView) findViewById(R.id.tv_reset);
        getNumber.setText(ValidateUtils.fromatMobilePhoneNo(phoneNo));
        try
        {
            // If the intent carries no bundle, bundle is null and the next line throws. The catch
            // then keeps the back arrow visible and leaves from null, which is harmless because
            // onKeyDown compares it with "GestureTipActivity".equals(from).
            Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
            boolean ishide = bundle.getBoolean("hide", false);
            from = bundle.getString("from", "");
            if (ishide)
            {
                gestureBack.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            gestureBack.setVisibility(View.VISIBLE);
        }
        count = 0;
        gestureBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Restarting sets count to 0 and clears the indicator, so the next drawing is
                // taken as the first step again. It does not undo the setKey call already made on
                // the view.
                count = 0;
                mGestrueStepTV.setText("请绘制解锁图案");
                lock_indicator.setPath("");
            }
        });
        tv_gestrue_stip.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Writes the same "isShow" value as a successful setup before the screen closes.
                SharePrefUtil.saveString(SettingGestruePasswordActivity.this,"isShow", "安全提醒");
                finish();
            }
        });
    }

    @Override
    public boolean OnGestureFinish(boolean success, String key)
    {
        // count is increased before the length check so that the rejection branch can roll it
        // back, which leaves the step unchanged.
        count = count + 1;

        // A key shorter than 4 characters is rejected with a toast. In that case the success flag
        // from the view is returned untouched.
        if(key.length()<4)
        {
            showToast("至少连接4个点，请重新绘制");
            count = count - 1;
            return success;
        }
        // First drawing: the key is stored in the view with setKey and drawn on the small
        // indicator, and the result is forced to true because there is nothing to compare against
        // yet.
        if(count==1)
        {
            mSettingView.setKey(key);
            mGestrueStepTV.setText("请再次绘制解锁图案");
            lock_indicator.setPath(key);
            success = true;
        }
        else if(count == 2)
        {
            // On the second drawing the outcome depends only on the success flag that the view
            // passed in.
            if (success)
            {
                // Saves the pattern and then records several flags: gestureOn = "Y", the Track
                // key, the phone number under the "user" key, and true under the phone number
                // itself. setOnDraw reads that last value back.
                GesturePwdUtil.saveGesturePwd(SettingGestruePasswordActivity.this, key);
                SharePrefUtil.saveString(SettingGestruePasswordActivity.this, "gestureOn", "Y");
                SharePrefUtil.saveString(SettingGestruePasswordActivity.this, gestureTrack, gestureTrack);
                SharePrefUtil.saveString(SettingGestruePasswordActivity.this, switchUser, phoneNo);
                SharePrefUtil.saveBoolean(SettingGestruePasswordActivity.this, phoneNo, true);
                SharePrefUtil.saveString(this,"isShow", "安全提醒");
                finish();
            }
            else
            {
                mGestrueStepTV.setText("两次密码不一致!");
                mGestrueStepTV.setTextColor(Color.RED);
                // In a Vibrator pattern the entries alternate between waiting and vibrating: wait
                // 100 ms, buzz 400 ms, wait 100 ms, buzz 400 ms. A repeat index of -1 plays the
                // pattern once.
                vibrator.vibrate(new long[] { 100, 400, 100, 400 },
                        -1);
                // Sets the step back so the next drawing counts as a new first drawing. The red
                // error text stays until the first-step text replaces it.
                count = 0;
            }
        }
        return success;
    }

    @Override
    public boolean setOnDraw(boolean status)
    {
        // Ignores status and returns the boolean stored under the phone number, defaulting to true
        // when nothing has been stored.
        return SharePrefUtil.getBoolean(this, phoneNo, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Swallows only the back key, and only when the screen was opened from GestureTipActivity.
        // Every other key goes to the default handling.
        if("GestureTipActivity".equals(from) && keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
