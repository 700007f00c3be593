/*
 * Lets a signed-in user unlock the app by drawing the saved gesture, then sends them on according
 * to the "from" extra. The "from" extra can mean finishing back to a sharing page, opening a class
 * named in a push, or opening the main tabs. onCreate reads the routing extras and the saved phone
 * number, builds the views and registers itself as the gesture view's finish and draw-visibility
 * listener. OnGestureFinish then drives everything. It counts down five attempts; after the last
 * wrong one it wipes the gesture and the saved login data and opens the login screen. A double
 * back press within two seconds exits the whole app.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.unlock.GestureLockView;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.ImgUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;
import com.umeng.analytics.MobclickAgent;

public class UnlockActivity extends BaseActivity implements GestureLockView.OnGestureFinishListener,
        GestureLockView.ShowGestureLockListener {

    private GestureLockView mUnlockView;
    private TextView mTextView;

    /**
     * Attempts left. It is decremented once per finished gesture, before the comparison, so the
     * first wrong gesture shows 4 and the fifth wrong one reaches 0 and forces a fresh login.
     */
    private int count = 5;

    /**
     * Time of the last back press that showed the exit hint. The starting value 0 makes the first
     * press always show the hint.
     */
    private long exitTime = 0;

    private TextView getNumber;
    private String phoneNo;


    private ImageView iv_user_login;
    /**
     * Routing extras, refreshed by onNewIntent. Only from picks the route; url, id and type are
     * just passed on in the push case, and nextToActivity names its target class.
     */
    private String from = null;
    private String url;
    private String id;
    private String type;
    private String nextToActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openVersionCheck();
        setContentView(R.layout.unlock);

        from = getIntent().getStringExtra("from");
        nextToActivity = getIntent().getStringExtra("nextToActivity");
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        // Read before initView, because initView formats it into the header and setOnDraw uses it
        // as a preference key.
        phoneNo = SharePrefUtil.getString(this, this.getResources().getString(R.string.share_phoneNo), "");

        initView();

        // Listeners are attached only after initView, since mUnlockView is looked up there.
        mUnlockView.setOnGestureFinishListener(this);

        mUnlockView.setShowGestureLockListener(this);


    }

    private void initView() {
        mUnlockView = (GestureLockView) findViewById(R.id.unlock_view);
        mTextView = (TextView) findViewById(R.id.textView_unlock_message);
        iv_user_login = (ImageView) findViewById(R.id.iv_user_login);
        getNumber = (TextView) findViewById(R.id.setting_gestrue_no);
        getNumber.setText(ValidateUtils.fromatMobilePhoneNo(phoneNo));

        // The avatar URL may be empty. In both branches the circular loader gets the default
        // avatar drawable as placeholder and error image.
        String imageUrl = SharePrefUtil.getString(UnlockActivity.this, UnlockActivity.this.getResources().getString(R.string.login_imageUrls), "");

        if (!imageUrl.equals("")) {
            ImgUtil.getInstance(this).displayImgCircular(iv_user_login, imageUrl, R.drawable.shezhi_touxian, R.drawable.shezhi_touxian);
        } else {
            ImgUtil.getInstance(this).displayImgCircular(iv_user_login, imageUrl, R.drawable.shezhi_touxian, R.drawable.shezhi_touxian);
        }


    }

    @Override
    public boolean OnGestureFinish(boolean success, String key) {
        // 剩余可尝试次数
        count--;
        // The drawn key is compared as a string with the saved gesture. The incoming success flag
        // is ignored and set here instead.
        String password = GesturePwdUtil.getGesturePwd(this);
        if (key.equals(password)) {
            success = true;
            // The saved user id, which may be null, is attached to GrowingIO as a custom variable
            // before any routing.
            String gioUserId = SharePrefUtil.getString(this,
                    this.getResources().getString(R.string.login_userIds), null);
            GrowingIO.getInstance().setCS1("userId", gioUserId);
            // Opened over a sharing page, so finishing only uncovers the screen beneath.
            if ("ShareWebActivity".equals(from)) {
                this.finish();
            } else if ("push".equals(from)) {
                // For a push, the target is loaded by its fully qualified class name. If the name
                // is empty or the class is not found, nothing opens and this screen stays up.
                if (!CommonFunctionUtils.isEmpty(nextToActivity)) {
                    Class activity;
                    try {
                        activity = Class.forName(nextToActivity);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("from", from);
                        mBundle.putString("url", url);
                        mBundle.putString("type", type);
                        mBundle.putString("id", id);
                        openActivity(activity, mBundle);
                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Default route: the main tabs, with the global refresh flag set and the timer
                // started from the application context.
                openActivity(MainTabActivity.class);
                ConstantData.RESH_TODAYFRAMENT = "TURE";
                TimerUtils.startTimer(getApplicationContext());
                finish();
            }
            // Set after every matching gesture, whichever route was taken.
            ConstantData.GESTURE_ALERY = "TURE";
        } else {

            // After the first wrong try count is 4, so the hint says four more failures lead to
            // password login.
            mTextView.setText("密码错误," + count + "次后需使用密码登录");

            mTextView.setTextColor(Color.RED);

            // At 0 the gesture and all saved preferences are cleared before login opens, and true
            // is returned so the gesture counts as handled.
            if (count == 0) {
                showToast("手势密码已失效，请重新登录!");
                ConstantData.FORGOT_GESTURE_TURE = "ture";
                GesturePwdUtil.delGesturePwd(this);
                new LoginOut(this).clearPreferencesAll();
                openActivity(LoginActivity.class, "ShareWebActivity");
                finish();
                success = true;
            }
        }
        return success;
    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // The GrowingIO hook runs before the framework call.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replaces only the routing extras, so a reused instance routes by the newest intent;
        // phoneNo and count keep their values.
        from = intent.getStringExtra("from");
        nextToActivity = intent.getStringExtra("nextToActivity");
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Opening password management from here also sets the flags that mark the gesture as
            // being managed or forgotten.
            case R.id.button_manage_gestrue_password:
                openActivity(ManagePasswordActivity.class);
                ConstantData.GESTURE_TURE = "UNMANANGER";
                ConstantData.FORGOT_GESTURE_TURE = "ture";
                overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                break;
            case R.id.button_login_other:
                // 清空登录信息
                new LoginOut(this).clearPreferences();
                ConstantData.GESTURE_LOGIN_OHTER = "ture";
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("from", "UnlockActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms stores 10000; a second press at 11500 ms gives
            // 1500, which is not over 2000, so the app exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                exitTime = System.currentTimeMillis();
            } else {
                // 在此处统计应用使用时间
                MobclickAgent.onKillProcess(this);
                // The session is reported to the statistics library before every tracked activity
                // is closed.
                ActivityTack.getInstanse().exit();
            }
            // Back is always consumed here, so it never simply finishes this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean setOnDraw(boolean isOnDraw) {
        // Whether the drawn path is shown comes from a boolean preference keyed by the phone
        // number, defaulting to true; the argument is not used.
        return SharePrefUtil.getBoolean(this, phoneNo, true);
    }
}
