/*
 * Hosts the four main tabs in one container, switching them with a radio group and showing only
 * the selected fragment, and steps through first-run guide images laid over the screen. A tab
 * change updates currentPagePos and oldPagePos, then changeFragmentByPos swaps fragments and calls
 * initTips. initTips reads per-tab SharedPreferences flags and lets resetGuidImage pick an image
 * by clickNum, and each tap on the overlay advances clickNum until resetFirstInToStatus stores the
 * flag as false. onNewIntent and EventBus events can switch tabs, post refresh events or reload
 * the login state, and two back presses within two seconds exit the app.
 */
package com.brivatix.chaoaicai.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.LogUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.home.today.TodayFragment;
import com.brivatix.chaoaicai.module.main.fragments.AssetsFragment;
import com.brivatix.chaoaicai.module.main.fragments.FinancialFragment;
import com.brivatix.chaoaicai.module.main.fragments.MyFragment;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.SharePrefUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主框架
 */
@ContentView(R.layout.activity_main_tab)
public class MainTabActivity extends BaseActivity {
    @ViewInject(R.id.fl_content)
    FrameLayout flContent;
    @ViewInject(R.id.rb_mainPage)
    RadioButton rbMainPage;
    @ViewInject(R.id.rb_moneyManaged)
    RadioButton rbMoneyManaged;
    @ViewInject(R.id.rb_assets)
    RadioButton rbAssets;
    @ViewInject(R.id.rb_my)
    RadioButton rbMy;
    @ViewInject(R.id.rg_tabs)
    RadioGroup rgTabs;
    @ViewInject(R.id.img_tip)
    ImageView imgTip;
    @ViewInject(R.id.rl_tip)
    RelativeLayout rlTip;

    /**
     * Static, so the selected tab survives a new instance of this activity in the same process. It
     * indexes both fragments and rbs, from 0 to 3.
     */
    public static int currentPagePos = 0;
    /**
     * -1 means no tab switch has happened yet, which makes changeFragmentByPos hide every other
     * added fragment instead of only the previous one.
     */
    private int oldPagePos = -1;
    private List<Fragment> fragments;
    private RadioButton[] rbs;
    private Context mContext;
    /**
     * Time in milliseconds of the last back press that showed the exit toast.
     */
    private long time;//退出用
    /**
     * Number of taps on the guide overlay for the current tab; resetGuidImage picks the image by
     * it and resetFirstInToStatus sets it back to 0.
     */
    private int clickNum = 0;
    /**
     * True while the settings guide on tab 3 is still pending; onClick uses it to decide whether a
     * tap clears that guide or advances clickNum.
     */
    private boolean settingsFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Order matches positions 0 to 3 of currentPagePos, so rbs[pos] is the button for
        // fragments.get(pos).
        rbs = new RadioButton[]{rbMainPage, rbMoneyManaged, rbAssets, rbMy};
        openVersionCheck();//版本更新
        // fragments must exist before changeFragmentByPos, which indexes it by currentPagePos.
        initFragments();
        changeFragmentByPos();
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // The old position is saved before the switch so changeFragmentByPos can hide that
                // fragment. An unknown id leaves currentPagePos as it was and only re-shows the
                // current tab.
                oldPagePos = currentPagePos;
                switch (checkedId) {
                    case R.id.rb_mainPage:
                        currentPagePos = 0;
                        break;
                    case R.id.rb_moneyManaged:
                        currentPagePos = 1;
                        break;
                    case R.id.rb_assets:
                        currentPagePos = 2;
                        break;
                    case R.id.rb_my:
                        currentPagePos = 3;
                        break;
                }
                changeFragmentByPos();
            }
        });
        // Pairs with the unregister in onDestroy; onEvent receives the posted objects while
        // registered.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化引导页
     */
    public void initTips() {
        // For tabs 0 to 2 each preference defaults to true, so the guide shows until
        // resetFirstInToStatus stores false.
        boolean flag = false;
        if (currentPagePos == 0) {
            flag = SharePrefUtil.getBoolean(mContext, getResources().getString(R.string.firstMainPage), true);
        } else if (currentPagePos == 1) {
            flag = SharePrefUtil.getBoolean(mContext, getResources().getString(R.string.firstMM), true);
        } else if (currentPagePos == 2) {
            flag = SharePrefUtil.getBoolean(mContext, getResources().getString(R.string.firstAssets), true);
        } else if (currentPagePos == 3) {
            // On tab 3 the settings guide comes first: while its flag is true only that image
            // shows, and the "my" guide waits until onClick clears it.
            settingsFlag = SharePrefUtil.getBoolean(mContext, getResources().getString(R.string.firstSettings), true);
            if (settingsFlag) {
                resetSettingsGuidImage();
                return;
            }
            flag = SharePrefUtil.getBoolean(mContext, getResources().getString(R.string.firstMy), true);
            if (!flag) {
                rlTip.setVisibility(View.GONE);//隐藏引导页
            }
        }
        if (flag) {//需要显示引导页
            // The assets guide appears only when isLogin is "Y"; onEvent reloads isLogin and calls
            // initTips again after a login change.
            if (currentPagePos == 2) {//我的资产
                if ("Y".equals(isLogin)) {//登录
                    resetGuidImage();
                }
            } else {
                resetGuidImage();
            }
        }
    }

    /**
     * 设置引导图片
     */
    private void resetSettingsGuidImage() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlTip.setVisibility(View.VISIBLE);
        imgTip.setImageResource(R.drawable.ic_settings_guid);
        // -1 is RelativeLayout.TRUE, so these rules pin the image to the parent's top-right
        // corner.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        imgTip.setLayoutParams(params);
    }

    /**
     * 动态设置图片
     */
    private void resetGuidImage() {
        // Fresh params on each call, so rules from an earlier step don't carry over.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tab has a fixed number of guide steps chosen by clickNum: two on tabs 0 and 1, one
        // on tab 2 and three on tab 3. The call after the last step hides the overlay and stores
        // the tab as done. For example, on tab 2 the first tap raises clickNum to 1, which falls
        // to the else branch.
        if (currentPagePos == 0) {//主页
            if (clickNum == 0) {//点击次数
                rlTip.setVisibility(View.VISIBLE);
                imgTip.setImageResource(R.mipmap.ic_main_tab_tip);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                params.bottomMargin = DensityUtil.dip2px(mContext, 2);
                imgTip.setLayoutParams(params);
            } else if (clickNum == 1) {
                rlTip.setVisibility(View.VISIBLE);
                imgTip.setImageResource(R.mipmap.ic_msg_tip);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                imgTip.setLayoutParams(params);
            } else {
                rlTip.setVisibility(View.GONE);
                clickNum = 0;
                resetFirstInToStatus();
            }
        } else if (currentPagePos == 1) {//理财
            if (clickNum == 0) {
                rlTip.setVisibility(View.VISIBLE);
                imgTip.setImageResource(R.mipmap.ic_mm_type_tip);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                params.topMargin = DensityUtil.dip2px(mContext, 35);
                imgTip.setLayoutParams(params);
            } else if (clickNum == 1) {
                rlTip.setVisibility(View.VISIBLE);
                imgTip.setImageResource(R.mipmap.ic_assets_gensture_tip);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                params.topMargin = DensityUtil.dip2px(mContext, 50);
                imgTip.setLayoutParams(params);
            } else {
                rlTip.setVisibility(View.GONE);
                clickNum = 0;
                resetFirstInToStatus();
            }

        } else if (currentPagePos == 2) {//资产
            if (clickNum == 0) {
                rlTip.setVisibility(View.VISIBLE);
                imgTip.setImageResource(R.mipmap.ic_refund_tip);
                params.topMargin = DensityUtil.dip2px(mContext, 153);
                imgTip.setLayoutParams(params);
            } else {
                rlTip.setVisibility(View.GONE);
                clickNum = 0;
                resetFirstInToStatus();
            }

        } else if (currentPagePos == 3) {//我
            if (clickNum == 0) {
                rlTip.setVisibility(View.VISIBLE);
                imgTip.setImageResource(R.mipmap.ic_my_info_tip);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                params.topMargin = DensityUtil.dip2px(mContext, 45);
                imgTip.setLayoutParams(params);
            } else if (clickNum == 1) {
                rlTip.setVisibility(View.VISIBLE);
                imgTip.setImageResource(R.mipmap.ic_partener_tip);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                params.topMargin = DensityUtil.dip2px(mContext, 139);
                params.rightMargin = DensityUtil.dip2px(mContext, 10);
                imgTip.setLayoutParams(params);
            } else if (clickNum == 2) {
                rlTip.setVisibility(View.VISIBLE);
                imgTip.setImageResource(R.mipmap.ic_online_customer_service_tip);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                params.topMargin = DensityUtil.dip2px(mContext, 132);
                imgTip.setLayoutParams(params);
            } else {
                rlTip.setVisibility(View.GONE);
                clickNum = 0;
                resetFirstInToStatus();
            }

        }
    }

    /**
     * 全部点击完后恢复原状态
     */
    private void resetFirstInToStatus() {
        // Only the four tab keys are written here; the tab 3 settings key is cleared in onClick
        // instead.
        if (currentPagePos == 0) {
            SharePrefUtil.saveBoolean(mContext, getResources().getString(R.string.firstMainPage), false);
        } else if (currentPagePos == 1) {
            SharePrefUtil.saveBoolean(mContext, getResources().getString(R.string.firstMM), false);
        } else if (currentPagePos == 2) {
            SharePrefUtil.saveBoolean(mContext, getResources().getString(R.string.firstAssets), false);
        } else if (currentPagePos == 3) {
            SharePrefUtil.saveBoolean(mContext, getResources().getString(R.string.firstMy), false);
        }
        // Reset so the next tab's guide starts at its first image.
        clickNum = 0;
    }

    /**
     * 初始化所有需要显示的fragments
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(findTabFragment(0, new TodayFragment()));//今日
        fragments.add(findTabFragment(1, new FinancialFragment()));//理财
        fragments.add(findTabFragment(2, new AssetsFragment()));//资产
        fragments.add(findTabFragment(3, new MyFragment()));//我的
    }

    private Fragment findTabFragment(int pos, Fragment newFragment) {
        // After the activity is recreated, the fragment manager can already hold fragments under
        // the tags "tab0" to "tab3" set in changeFragmentByPos. Reusing them keeps a second copy
        // from being added to fl_content, and in that case the new instance passed in is
        // discarded.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + pos);
        return restored != null ? restored : newFragment;
    }

    /**
     * 切换选中碎片
     */
    private void changeFragmentByPos() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();//事务启动
        Fragment fragment = fragments.get(currentPagePos);
        // A normal switch hides just the previous tab; re-selecting the same tab hides nothing.
        if (oldPagePos != currentPagePos && oldPagePos != -1) {
            Fragment oldFragment = fragments.get(oldPagePos);
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
        }
        // On the first call no previous position is known, so every other fragment already added,
        // such as a restored one, is hidden.
        if (oldPagePos == -1) {
            for (Fragment other : fragments) {
                if (other != fragment && other.isAdded()) {
                    transaction.hide(other);
                }
            }
        }
        if (!fragment.isAdded()) {
            // The tag matches what findTabFragment looks up after recreation.
            transaction.add(R.id.fl_content, fragment, "tab" + currentPagePos);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();//事务提交,防止 Can not perform this action after onSaveInstanceState错误
        // Guides are re-evaluated after every switch so the overlay matches the newly shown tab.
        initTips();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // time starts at 0, so the first press always shows the toast. Presses 1500 ms apart
            // exit, while presses 2500 ms apart just show the toast again and restart the window.
            if (System.currentTimeMillis() - time > 2000) {
                showToast("再按一次退出程序");
                time = System.currentTimeMillis();
            } else {
                TimerUtils.stopTimer();
                new LoginOut(mContext).doubleClickExit(true);
                ActivityTack.getInstanse().exit();
            }
        }
        // The back key is consumed here; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        String from = intent.getStringExtra("from");
        if ("SplashActivity".equals(from)) {//Splash页面跳转,刷新数据
            EventBus.getDefault().post("REFRESH_MY_ACTION");
            EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
        }
        // With no bundle the next line throws and the catch only logs, so such an intent still
        // gets the Splash refresh above but no tab change.
        Bundle bundle = intent.getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        try {
            int pos = bundle.getInt("pos", -1);
            // Checking the button fires the radio group listener, which does the actual fragment
            // switch. A negative pos other than -1 throws on the array access and ends in the
            // catch.
            if (pos != -1 && pos != currentPagePos && pos < rbs.length) {
                rbs[pos].setChecked(true);
            }
            if (bundle.getBoolean("refresh", false)) {
                // Posted sticky, but the tabs register with register(), not registerSticky(), so
                // only those already registered receive them.
                EventBus.getDefault().postSticky("REFRESH_MY_ACTION");
                EventBus.getDefault().postSticky("REFRESH_ASSETS_ACTION");
            }
        } catch (Exception e) {
            LogUtils.logI("<-------无效跳转----->");
        }
    }

    /**
     * 监听事件:切换登录
     */
    public void onEvent(Object object) {
        // EventBus delivers every posted object to this onEvent(Object) method, so any other
        // string is ignored here.
        if ("REFRESH_MAIN_TAB_FRAGMENT".equals(object)) {
            isLogin = SharePrefUtil.getString(this, "isLogin", "N");
            initTips();
        }
    }

    /**
     * 控件统一点击事件
     */
    @Event(value = {R.id.rl_tip, R.id.img_tip}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tip:
            case R.id.img_tip:
                // On tab 3 with the settings guide pending, one tap stores it as done and reruns
                // initTips, which then moves to the "my" guide or hides the overlay.
                if (settingsFlag && currentPagePos == 3) {
                    SharePrefUtil.saveBoolean(mContext, getResources().getString(R.string.firstSettings), false);
                    initTips();
                } else {
                    // Any other tap moves to the next guide step of the current tab.
                    clickNum++;
                    resetGuidImage();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
