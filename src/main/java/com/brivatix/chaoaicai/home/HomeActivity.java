/*
 * Runs the app's main screen: a three-page ViewPager (today, discover and asset fragments) under a
 * tab indicator, plus a left drawer that shows the account's security status and opens the
 * matching settings screens. Login state and profile values live in SharedPreferences. getReshUri
 * copies them into fields and paints the drawer, and reshUi repaints every drawer row for either
 * the logged-in or the logged-out case. getDate fetches the profile from the server, and
 * successIntent writes it back to preferences before getReshUri runs again. onResume posts message
 * 1 to the reshUi handler, which reloads and repaints; clicks all go through one xUtils @Event
 * method, and EventBus notices refresh the first fragment.
 */
package com.brivatix.chaoaicai.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.home.adapter.HomeFragmentAdapter;
import com.brivatix.chaoaicai.home.asset.AssetFragment;
import com.brivatix.chaoaicai.home.discover.DiscoverFragment;
import com.brivatix.chaoaicai.home.today.TodayFragment;
import com.brivatix.chaoaicai.home.today.TodayWebActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaoDouLevelActivity;
import com.brivatix.chaoaicai.phasetwo.yaoyiyao.YaoYiYaoActivity;
import com.brivatix.chaoaicai.setup.activity.AboutActivity;
import com.brivatix.chaoaicai.setup.activity.BindingPhoneActivity;
import com.brivatix.chaoaicai.setup.activity.CheckRealName;
import com.brivatix.chaoaicai.setup.activity.EmailEuthenticationActivity;
import com.brivatix.chaoaicai.setup.activity.ManagePasswordActivity;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.PresentPasswordActivity;
import com.brivatix.chaoaicai.setup.activity.ResetPasswordActivity;
import com.brivatix.chaoaicai.setup.activity.SettingUserIconActivity;
import com.brivatix.chaoaicai.setup.activity.WithDrawalsActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.viewpager.MyViewPager;
import com.brivatix.common.custome.viewpagerindicator.TabPageIndicator;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.ImgUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.SystemBarTintManager;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BaseResp;
import com.brivatix.model.LoginResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.home_activity)
public class HomeActivity extends BaseActivity {
	/**
	 * Pages are indexed 0 today, 1 discover, 2 asset, matching the order in which onCreate fills
	 * mFragments.
	 */
	@ViewInject(R.id.home_viewPager)
	private MyViewPager mViewPager;
	@ViewInject(R.id.home_tabPageIndicator)
	private TabPageIndicator mIndicator;
	private HomeFragmentAdapter adapter;
	/**
	 * The index in this list must equal the pager position, because setItem, onPageSelected and
	 * onEventMainThread fetch fragments by position and cast them.
	 */
	private List<Fragment> mFragments;
	// 布局管理
	@ViewInject(R.id.home_drawerLayout)
	private DrawerLayout mDrawerLayout;
	// 左侧菜单
	@ViewInject(R.id.home_scrollView)
	private ScrollView mScrollView;
	@ViewInject(R.id.linear_head_view) // 用户头像
	private LinearLayout linearHeadView;
	@ViewInject(R.id.zc_img_menu) // 主界面左侧菜单按钮
	private RelativeLayout menuImageView;
	@ViewInject(R.id.zc_img_msg) // 主界面右侧消息按钮
	private RelativeLayout msgImageView;
	@ViewInject(R.id.zc_img_msg_nu)
	private TextView msgNumber;
	@ViewInject(R.id.userphone_tv)
	private TextView userphoneTv;

	@ViewInject(R.id.nameauthentication_rl)
	private RelativeLayout authenticationRl; // 姓名认证点击事件
	@ViewInject(R.id.authentication_et)
	private TextView authenticationEts; // 姓名认证显示内容
	@ViewInject(R.id.loginpassword_et)
	private TextView loginpasswordEt; // 登陆密码设置显示内容
	@ViewInject(R.id.bindingphone_rl)
	private RelativeLayout bindingphoneRl; // 绑定手机号点击事件
	@ViewInject(R.id.bindmial_rl)
	private RelativeLayout bindingmailRl; // 绑定邮箱点击事件
	@ViewInject(R.id.bindingmail_et)
	private TextView bindingmailEt; // 绑定邮箱显示内容
	@ViewInject(R.id.setpassword_rl)
	private RelativeLayout setPassword; // 登陆密码修改点击事件
	@ViewInject(R.id.prentpassword)
	private RelativeLayout present; // 提现密码点击事件
	@ViewInject(R.id.presentpassword_et)
	private TextView presentpasswordEt; // 提现密码显示内容
	@ViewInject(R.id.setgestture)
	private RelativeLayout setgestture; // 手势密码设置点击事件
	@ViewInject(R.id.gesturepassword_et)
	private TextView gesturepasswordEt; // 手势密码设置显示内容
	/**
	 * Bound to the same view id as userphoneTv, so both fields refer to one TextView.
	 */
	@ViewInject(R.id.userphone_tv)
	private TextView pleseLogin; // 未登录显示内容
	@ViewInject(R.id.bindingphone_et)
	private TextView bindPhone; // 绑定手机号显示的内容
	@ViewInject(R.id.soundswitch_et)
	private ImageButton soundswitchEt; // 消息提醒开关
	@ViewInject(R.id.shake_bt)
	private ImageView shakeButton; // 摇一摇按钮
	@ViewInject(R.id.aboutsome)
	private RelativeLayout aboutSome; // 关于超爱财
	@ViewInject(R.id.about_et)
	private TextView aboutEt;
	@ViewInject(R.id.exitsign_bt)
	private RelativeLayout exitsignBt; // 退出登录按钮
	/**
	 * Filled from preferences in getReshUri; when it is empty the default avatar view is shown
	 * instead of the loaded one.
	 */
	private String imageUrl; // 头像的地址
	@ViewInject(R.id.imageView_profile_head_view)
	private ImageView imageViewprofileHeadview; // 头像的显示
	@ViewInject(R.id.imageView_profile_head_views)
	private ImageView imageViewprofileHeadviews; // 默认头像的显示
	/**
	 * Read with a null default, unlike the other profile strings, so an account without a stored
	 * email leaves this null.
	 */
	private String email; // 邮箱
	/**
	 * The value "1" paints the verified state; the name row sends "0" to the authentication screen
	 * and any other value to the check screen.
	 */
	private String realNameAuthentication; // 是否认证
	/**
	 * Defaults to "0" when absent; only "1" counts as set.
	 */
	private String withdrawalPassword; // 是否设置提现密码
	@ViewInject(R.id.home_topBar)
	RelativeLayout rlHomeTopBar;
	private String userId; // 用户id
	@ViewInject(R.id.header_right)
	private ImageView headerRight; // 未登录分享按钮
	@ViewInject(R.id.shezhi)
	private ImageView rightBg; // 姓名认证后的背景颜色
	private String phoneNo;
	/**
	 * Holds "Y" when logged in and "N" by default; several paths re-read it from preferences right
	 * before deciding whether to call getDate.
	 */
	private String isLogin;
	private Context mContext;
	@ViewInject(R.id.zc_img_bg)
	private ImageView zcNumberbg; // 资产待审核背景
	@ViewInject(R.id.zc_img_msg_number)
	private TextView zcgNumber; // 资产待审核数量
	@ViewInject(R.id.redone)
	private ImageView redOne; // 姓名认证小红点
	@ViewInject(R.id.redtwo)
	private ImageView redTwo; // 绑定邮箱小红点
	@ViewInject(R.id.redthree)
	private ImageView redThree; // 登录密码小红点
	@ViewInject(R.id.redfour)
	private ImageView redFour; // 提现密码小红点
	@ViewInject(R.id.redfive)
	private ImageView redFive; // 手势密码小红点
	/**
	 * Stored switch value; "1" shows the shoushi_off image, any other non-empty value shows
	 * shoushi_bt, and empty leaves the image alone.
	 */
	private String playSound; // 消息提醒开关状态
	@ViewInject(R.id.zc_img_nu)
	private ImageView msgNumberbg;// 消息
	private int unReadNum; // 消息的未读数量 0则不显示
	/**
	 * Pending-task count for the badge; when no gesture password is stored the badge shows one
	 * more than this.
	 */
	private int unSetNum; // 任务未读数量 0则不显示
	/**
	 * Text form of unSetNum + 1, used for the badge when no gesture password is stored.
	 */
	private String unSetNums;
	@ViewInject(R.id.level_right)
	private ImageView levelRight; // 等级
	private String levelNum; // 等级
	private String levelUrl; // 等级说明页面地址
	@ViewInject(R.id.shezhitwo)
	private ImageView sheZhiTwo;
	/**
	 * Time in ms of the last back press; starting at 0 makes the first press always count as more
	 * than 2000 ms after the previous one.
	 */
	private long exitTime = 0;
	/**
	 * Main-thread handler; only message 1 has a case. It is assigned near the end of onCreate,
	 * which is why callers check it for null.
	 */
	private Handler reshUi;
	private String sanLoanStr;

	/**
	 * Moves the pager to position and, when that page is DiscoverFragment, selects its inner item
	 * disPosition. If the pager is already at position, nothing changes, not even the inner item.
	 * Example: from page 0, setItem(1, 0) shows discover with inner item 0; a second call while on
	 * page 1 does nothing.
	 */
	public void setItem(int position, int disPosition) {
		int currentItem = mViewPager.getCurrentItem();
		if (currentItem != position) {
			mViewPager.setCurrentItem(position);
			if (mFragments != null) {
				Fragment fragment = mFragments.get(position);
				if (fragment instanceof DiscoverFragment) {
					((DiscoverFragment) fragment).setItem(disPosition);
				}
			}
		}
	}

	/**
	 * Clears stored login data through LoginOut; it repaints nothing, so the drawer shows the old
	 * state until the next refresh.
	 */
	public void deleteLongin() {
		LoginOut outlogin = new LoginOut(this);
		outlogin.clearPreferences();
	}

	// 设置是否点开
	private Boolean openDrawl = true;

	/**
	 * Builds the pager and fragments, selects the start page from intent extras, installs the
	 * touch and page listeners and the refresh handler, then registers for EventBus. The page
	 * checks run in order, so the last one that matches decides the page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openNavigationBar();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏幕
		openVersionCheck();
		// Inflates two guide layouts and hands them to setGuideResId; selecting page 2 later calls
		// addGuideImage(2).
		addGuideView(this);
		// Must be set before getReshUri below, which reads colors through mContext.getResources().
		mContext = this;

		mFragments = new ArrayList<Fragment>();
		mFragments.add(new TodayFragment());
		mFragments.add(new DiscoverFragment());
		mFragments.add(new AssetFragment());

		// Titles must stay parallel to mFragments, one per page in the same order.
		String[] titles = { getStringFromRes(R.string.today_title),
				getStringFromRes(R.string.discover_title),
				getStringFromRes(R.string.asset_title) };
		adapter = new HomeFragmentAdapter(getSupportFragmentManager());
		adapter.setmFragments(mFragments);
		adapter.setTitles(titles);

		// Loads the profile fields and paints the drawer; the avatar block that follows applies
		// the same rule again.
		getReshUri();
		// 用户头像的判断
		if (StringUtils.isNotEmpty(imageUrl)) {
			// Any exception from the image loader is swallowed, leaving both avatar views as they
			// were.
			try {
				ImgUtil.getInstance(this).displayImgCircular(
						imageViewprofileHeadview, imageUrl,
						R.drawable.shezhi_touxian, R.drawable.shezhi_touxian);
				imageViewprofileHeadviews.setVisibility(View.GONE);
				imageViewprofileHeadview.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		} else {
			imageViewprofileHeadviews.setVisibility(View.VISIBLE);
			imageViewprofileHeadview.setVisibility(View.GONE);
		}
		// A limit of 3 exceeds the page count minus one, so all three fragments stay attached and
		// the fragments held in mFragments stay the live ones.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mViewPager);
		// The page listener is set on the indicator, not directly on the pager.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reads the pager's current item rather than the position argument. On the asset
				// page it shows guide image 2 and calls the fragment's onResume by hand, since
				// switching between pages that are kept alive does not resume a fragment.
				int currentItem = mViewPager.getCurrentItem();
				if (2 == currentItem && mFragments != null) {
					addGuideImage(2);
					Fragment fragment = mFragments.get(currentItem);
					if (fragment instanceof AssetFragment) {
						fragment.onResume();
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Each extra that matches moves the pager: "shouyiBack" goes to discover (1) and
		// "presentSucces" to asset (2); if both are present, the later check wins with page 2.
		String shouyiStr = getIntent().getStringExtra("shouyi");
		String presentStr = getIntent().getStringExtra("presentSucces");
		if ("shouyiBack".equals(shouyiStr)) {
			mViewPager.setCurrentItem(1);
		}
		if ("presentSucces".equals(presentStr)) {
			mViewPager.setCurrentItem(2);
		}

		// "sanLoan" opens the discover page with its inner item 0 through setItem. Otherwise
		// abnormalLogin forces page 0; getBoolean gives false when the key is missing.
		Bundle bundle = getIntent().getBundleExtra(
				ConstantData.INTENT_FROM_BUNDLE);
		if (bundle != null) {
			sanLoanStr = bundle.getString("sanLoan");
			Boolean isAbnormalLogin = bundle
					.getBoolean("abnormalLogin");
			if ("sanLoan".equals(sanLoanStr)) {// 如果打开分期借页面
				setItem(1, 0);
			} else if (isAbnormalLogin) {
				mViewPager.setCurrentItem(0);
			}
		}

		// getInt returns 0 when HomeItemNo is missing, and this runs after the checks above, so
		// whenever the bundle exists its value sets the page the pager ends on.
		Bundle bundles = getIntent().getBundleExtra(
				ConstantData.INTENT_FROM_BUNDLE);
		if (bundles != null) {
			int currentItemNo = bundle.getInt("HomeItemNo");
			mViewPager.setCurrentItem(currentItemNo);
		}

		// Every ACTION_DOWN on the drawer layout while the stored flag is "Y" sends a profile
		// request. Returning false leaves the touch unconsumed, so the drawer still handles it.
		mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isLogin = SharePrefUtil.getString(
							HomeActivity.this, "isLogin", "N");
					if ("Y".equals(isLogin)) {
						getDate();
					}
				default:
					break;
				}
				return false;
			}
		});
		// When getFrom returns either of these two class names, the discover page is shown.
		String fromPageString = getFrom();
		if ("com.brivatix.chaoaicai.home.asset.TotalIncomingActivity".equals(fromPageString)) {
			mViewPager.setCurrentItem(1);
		}
		if ("com.brivatix.chaoaicai.phasetwo.yaoyiyao.YaoYiYaoTask".equals(fromPageString)) {
			mViewPager.setCurrentItem(1);
		}
		// Handler() without a Looper binds to the creating thread, here the main thread. Message 1
		// clears CAMERA_TIANTION, reloads the fields, requests the profile when logged in, then
		// repaints the drawer with reshUi. Any other what value falls through the switch and does
		// nothing.
		reshUi = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					ConstantData.CAMERA_TIANTION = "";
					getReshUri();
					isLogin = SharePrefUtil.getString(HomeActivity.this,
							"isLogin", "N");
					if ("Y".equals(isLogin)) {
						getDate();
					}
					reshUi();
					break;
				}
			}

		};
		// onDestroy unregisters this, and events then reach onEventMainThread.
		EventBus.getDefault().register(this);
	}

	/**
	 * Two guide pages, filled by addGuideView in order.
	 */
	private View[] views = new View[2];
	int startX = 0;

	private void addGuideView(Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		views[0] = inflater.inflate(R.layout.guideone, null);// 第一张
		views[1] = inflater.inflate(R.layout.guidetwo, null);// 第二张
		setGuideResId(views);
	}

	/**
	 * 获取登录用户的信息状态
	 */
	private void getReshUri() {
		// Reads every stored profile value into fields first, then updates the views. Most
		// branches only switch rows to their completed state and hide markers; returning rows to
		// the not-done look is left mainly to reshUi.
		email = SharePrefUtil.getString(this, getResources().getString(
				R.string.share_email), null);
		withdrawalPassword = SharePrefUtil.getString(this, getResources()
				.getString(R.string.share_withdrawalPassword), "0"); // 是否设置提现密码
		phoneNo = SharePrefUtil.getString(this, getResources().getString(
				R.string.share_phoneNo), ""); // 手机号
		isLogin = SharePrefUtil.getString(this, "isLogin", "N");
		userId = SharePrefUtil.getString(this, getResources().getString(
				R.string.share_userIds), ""); // 用户的id
		realNameAuthentication = SharePrefUtil.getString(this, getResources()
				.getString(R.string.share_realNameAuthentications), "");
		imageUrl = SharePrefUtil.getString(this, getResources().getString(
				R.string.login_imageUrls), ""); // 头像
		// Counts default to 0 when absent, which hides the matching badge in the checks below.
		unReadNum = SharePrefUtil.getInt(this, getResources().getString(
				R.string.login_unReadNum), 0); // 消息数量
		playSound = SharePrefUtil.getString(this, getResources().getString(
				R.string.login_playSound), "");
		unSetNum = SharePrefUtil.getInt(this, getResources().getString(
				R.string.login_unSetNum), 0);
		levelNum = SharePrefUtil.getString(this, "level", "");
		levelUrl = SharePrefUtil.getString(this, "levelDescUrl", "");
		if (StringUtils.isNotEmpty(imageUrl)) {
			try {
				ImgUtil.getInstance(this).displayImgCircular(
						imageViewprofileHeadview, imageUrl,
						R.drawable.shezhi_touxian, R.drawable.shezhi_touxian);
				imageViewprofileHeadviews.setVisibility(View.GONE);
				imageViewprofileHeadview.setVisibility(View.VISIBLE);
			} catch (Exception e) {

			}
		} else {
			imageViewprofileHeadviews.setVisibility(View.VISIBLE);
			imageViewprofileHeadview.setVisibility(View.GONE);
		}
		// The greeting and the bound-phone row both use the formatted number; with no stored
		// number both keep their earlier text.
		if (StringUtils.isNotEmpty(phoneNo)) {
			userphoneTv.setText("您好！" + ValidateUtils.fromatMobilePhoneNo(phoneNo));
			userphoneTv.setVisibility(View.VISIBLE);
			bindPhone.setText(ValidateUtils.fromatMobilePhoneNo(phoneNo));
			bindPhone.setTextColor(HomeActivity.this.getResources().getColor(
					R.color.card_defunct_colors));
		}

		// A stored gesture password counts only while the flag is "Y"; otherwise the row asks the
		// user to set it.
		if ("Y".equals(isLogin)
				&& StringUtils.isNotEmpty(GesturePwdUtil
						.getGesturePwd(HomeActivity.this))) {
			gesturepasswordEt.setText("已设置");
			gesturepasswordEt.setTextColor(mContext.getResources().getColor(
					R.color.card_defunct_colors));
			redFive.setVisibility(View.INVISIBLE);
		} else {
			gesturepasswordEt.setText("立即设置");
		}
		if (realNameAuthentication.equals("1")) {
			authenticationEts.setText("已认证");
			authenticationEts.setTextColor(mContext.getResources().getColor(
					R.color.card_defunct_colors));
			rightBg.setImageResource(R.drawable.shezhibg);
			redOne.setVisibility(View.INVISIBLE);
		}
		if (StringUtils.isNotEmpty(email)) {
			bindingmailEt.setText(email);
			bindingmailEt.setTextColor(mContext.getResources().getColor(
					R.color.card_defunct_colors));
			redTwo.setVisibility(View.INVISIBLE);
			sheZhiTwo.setVisibility(View.INVISIBLE);
		}

		if (withdrawalPassword.equals("1")) {
			presentpasswordEt.setText("已设置");
			presentpasswordEt.setTextColor(mContext.getResources().getColor(
					R.color.card_defunct_colors));
			redFour.setVisibility(View.INVISIBLE);
		}
		if (isLogin.equals("Y")) {
			loginpasswordEt.setText("已设置");
			loginpasswordEt.setTextColor(mContext.getResources().getColor(
					R.color.card_defunct_colors));
		}
		// Logged-out users never see the message badge; when logged in, its visibility is left to
		// successIntent and reshUi.
		if (!("Y".equals(isLogin))) {
			msgNumber.setVisibility(View.INVISIBLE);
			msgNumberbg.setVisibility(View.INVISIBLE);
		}
		// Badge count rule: with unSetNum 0 and a gesture password the badge hides; with unSetNum
		// 2 and a gesture password it shows 2; with unSetNum 2 and none it shows 3, because the
		// missing gesture password counts as one more task.
		if ("Y".equals(isLogin)) {
			if (unSetNum == 0
					&& StringUtils.isNotEmpty(GesturePwdUtil
							.getGesturePwd(HomeActivity.this))) {
				zcNumberbg.setVisibility(View.INVISIBLE);
				zcgNumber.setVisibility(View.INVISIBLE);
			} else if (StringUtils.isNotEmpty(GesturePwdUtil
					.getGesturePwd(HomeActivity.this))) {
				zcgNumber.setText(String.valueOf(unSetNum));
				zcNumberbg.setVisibility(View.VISIBLE);
				zcgNumber.setVisibility(View.VISIBLE);
			} else {
				// 未设置手势密码时多算一项待办
				unSetNums = String.valueOf(unSetNum + 1);
				zcgNumber.setText(unSetNums);
				zcNumberbg.setVisibility(View.VISIBLE);
				zcgNumber.setVisibility(View.VISIBLE);
			}
		}
		if (StringUtils.isNotEmpty(playSound)) {
			if ("1".equals(playSound)) {
				soundswitchEt.setImageResource(R.drawable.shoushi_off);
			} else {
				soundswitchEt.setImageResource(R.drawable.shoushi_bt);
			}
		}
		if ("Y".equals(isLogin)) {
			shakeButton.setBackgroundResource(R.drawable.yao_yao);
		} else {
			shakeButton.setBackgroundResource(R.drawable.yao_yao_dark);
		}
		// Levels "1" to "5" pick an image; any other non-empty value hides the level icon, and an
		// empty value leaves its visibility unchanged.
		if ("Y".equals(isLogin)) {
			headerRight.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty(levelNum)) {
				levelRight.setVisibility(View.VISIBLE);
				switch (levelNum) {
				case "1":
					levelRight.setImageResource(R.drawable.level_one);
					break;
				case "2":
					levelRight.setImageResource(R.drawable.level_two);
					break;
				case "3":
					levelRight.setImageResource(R.drawable.level_three);
					break;
				case "4":
					levelRight.setImageResource(R.drawable.level_four);
					break;
				case "5":
					levelRight.setImageResource(R.drawable.level_five);
					break;
				default:
					levelRight.setVisibility(View.INVISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * 保存登录用户信息
	 * 
	 * @param infos
	 */
	private void successIntent(LoginResp infos) {
		// Runs only when the response flag is "Y". It tests the user id already in preferences,
		// not the one in the response, before writing anything.
		if ("Y".equals(infos.getSuccessFlag())) {
			// 获取成功后存进SharePreferences
			userId = SharePrefUtil.getString(this, getResources().getString(
					R.string.share_userIds), "");// 用户id
			if (StringUtils.isNotEmpty(userId)) {
				// Sets both the string and the boolean login flags that the rest of the code
				// reads.
				SharePrefUtil.saveString(this, "isLogin", "Y");
				SharePrefUtil.saveBoolean(this, "isLogin_boolean", true);
				SharePrefUtil.saveString(this, getResources().getString(
						R.string.login_userIds), infos.getUserId()); // 用户id
				SharePrefUtil.saveString(this, getResources().getString(
						R.string.login_phoneNos), infos.getPhoneNo()); // 手机号
				SharePrefUtil.saveString(this, "phonebumber",
						infos.getPhoneNo()); // 手机号
				SharePrefUtil.saveString(this, getResources().getString(
						R.string.login_emails), infos.getEmail()); // 邮箱
				SharePrefUtil.saveString(this, getResources().getString(
						R.string.login_realNameAuthentications),
						infos.getRealNameAuthentication());// 是否认证
				SharePrefUtil.saveString(this, getResources().getString(
						R.string.login_withdrawalPasswords),
						infos.getWithdrawalPassword());// 提现密码
				SharePrefUtil.saveString(this, getResources().getString(
						R.string.login_imageUrls), infos.getImageUrl());// 头像
				SharePrefUtil.saveInt(this, getResources().getString(
						R.string.login_unReadNum), infos.getUnReadNum());// 消息
				SharePrefUtil.saveString(this, getResources().getString(
						R.string.login_playSound), infos.getPlaySound()); // 消息提醒开关

				SharePrefUtil.saveInt(this, getResources().getString(
						R.string.login_unSetNum), infos.getUnSetNum()); // 任务提醒

				SharePrefUtil
						.saveString(this, "level", infos.getLevel()); // 等级
				SharePrefUtil.saveString(this, "levelDescUrl",
						infos.getLevelDescUrl()); // 等级说明页面地址
			}
			// Uses the email field loaded before this call, not the email in the response; the
			// getReshUri call that follows in getDate reloads it.
			if (StringUtils.isNotEmpty(email)) {
				bindingmailEt.setText(email);
				bindingmailEt.setTextColor(mContext.getResources().getColor(
						R.color.card_defunct_colors));
				redTwo.setVisibility(View.INVISIBLE);
				sheZhiTwo.setVisibility(View.INVISIBLE);
			}
		}
		// Also based on the field from before the response, so a changed unread count is seen only
		// on a later repaint.
		if (unReadNum <= 0) {
			msgNumber.setVisibility(View.INVISIBLE);
			msgNumberbg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取登录用户信息
	 */

	private void getDate() {
		// Sends the profile request, and the handler, bound to the main thread, acts only on what
		// == 1. It parses the JSON into LoginResp, stores it through successIntent, then reloads
		// and repaints with getReshUri. Each call makes its own handler, so requests that overlap
		// each repaint when they return.
		RequestParams params = new RequestParams(ConstantURL.URL_LOGIN_URERIN);
		Handler handlersms = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					LoginResp infos = JsonUtil.toBean(objReturn,
							LoginResp.class);
					successIntent(infos);
					getReshUri();
				}
			}
		};

		HttpUtil.getInstance().sendLogin(this, params, handlersms);

	}

	/**
	 * 跳转登录页面
	 */

	private void goToLogin() {
		// Every login gate in onClick leads here and slides the login screen in from the right.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.a_push_right_in,
				R.anim.a_push_left_out);
	}

	protected void dismiss() {

	}

	/**
	 * 布局点击事件
	 * 
	 * @param v
	 */
	@Event({ R.id.linear_head_view, R.id.zc_img_msg, R.id.zc_img_menu,
			R.id.nameauthentication_rl, R.id.bindingphone_rl, R.id.bindmial_rl,
			R.id.setpassword_rl, R.id.prentpassword, R.id.setgestture,
			R.id.soundswitch_et, R.id.aboutsome, R.id.exitsign_bt,
			R.id.userphone_tv, R.id.shake_bt, R.id.level_right,
			R.id.imageView_profile_head_view,
			R.id.imageView_profile_head_views })
	private void onClick(View v) {
		// xUtils calls this for each id listed in the annotation. Most branches gate on the
		// isLogin field ("N" or empty goes to login); that field is refreshed by getReshUri,
		// onResume and the drawer paths, and is not re-read here.
		switch (v.getId()) {
		case R.id.nameauthentication_rl: // 姓名认证
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			} else {
				// "0" opens the authentication form and saves the current page under HomeItemNo;
				// any other value, including "", opens the check screen.
				if ("0".equals(realNameAuthentication)) {
					Intent intentNameAuthentication = new Intent(this,
							NameAuthentication.class);
					startActivity(intentNameAuthentication);
					SharePrefUtil.saveInt(this, "HomeItemNo",
							mViewPager.getCurrentItem());
					overridePendingTransition(R.anim.a_push_right_in,
							R.anim.a_push_left_out);
				} else {
					Intent intentCheck = new Intent(this, CheckRealName.class);
					startActivity(intentCheck);
					overridePendingTransition(R.anim.a_push_right_in,
							R.anim.a_push_left_out);
				}
			}
			break;

		case R.id.bindingphone_rl: // 绑定手机号
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			} else {
				Intent intent = new Intent(this, BindingPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.a_push_right_in,
						R.anim.a_push_left_out);
			}
			break;
		case R.id.bindmial_rl: // 绑定邮箱
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			} else {
				// When an email is already bound, the tap does nothing.
				if (StringUtils.isEmpty(email)) {
					Intent intent = new Intent(this,
							EmailEuthenticationActivity.class);
					startActivity(intent);
					SharePrefUtil.saveInt(this, "HomeItemNo",
							mViewPager.getCurrentItem());
					overridePendingTransition(R.anim.a_push_right_in,
							R.anim.a_push_left_out);
				}
			}
			break;
		case R.id.setpassword_rl: // 登录密码修改
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			} else {
				Intent intent = new Intent(this, ResetPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.a_push_right_in,
						R.anim.a_push_left_out);
			}
			break;
		case R.id.prentpassword: // 提现密码
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			} else {
				// 判断是否设置了提现密码
				if (withdrawalPassword.equals("1")) {
					Intent intent = new Intent(HomeActivity.this,
							WithDrawalsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.a_push_right_in,
							R.anim.a_push_left_out);
				} else {
					Class<PresentPasswordActivity> c = PresentPasswordActivity.class;
					Bundle bundle = new Bundle();
					openActivity(c, bundle);
					overridePendingTransition(R.anim.a_push_right_in,
							R.anim.a_push_left_out);
				}
			}
			break;
		case R.id.setgestture: // 手势密码
			// The same login gate written the other way round: logged in opens the manager screen,
			// otherwise login.
			if (!"N".equals(isLogin)
					&& !StringUtils.isEmpty(isLogin)) {
				Intent intent = new Intent(this, ManagePasswordActivity.class);
				startActivity(intent);
				// startActivity only queues the launch, and the new screen starts later on the
				// main thread, so this flag is already set when it runs.
				ConstantData.GESTURE_TURE = "MANANGER";
				overridePendingTransition(R.anim.a_push_right_in,
						R.anim.a_push_left_out);
			} else {
				goToLogin();
			}
			break;
		case R.id.soundswitch_et: // 消息提醒开关
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			} else {
				// Toggles only when a value is known. It re-reads the stored value and requests
				// the opposite status; example: stored "1" sends status 0, and on success shows
				// shoushi_bt and stores "0".
				if (StringUtils.isNotEmpty(playSound)) {
					playSound = SharePrefUtil.getString(this, getResources()
							.getString(R.string.login_playSound), "");
					RequestParams params = new RequestParams(
							ConstantURL.URL_SWITCHSOUND);
					if ("1".equals(playSound)) {
						params.addQueryStringParameter("status", "0");
					} else {
						params.addQueryStringParameter("status", "1");
					}
					Handler handlersms = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (1 == msg.what) {
								String objReturn = (String) msg.obj;
								BaseResp resp = JsonUtil
										.toBean(objReturn,
												BaseResp.class);
								if ("Y".equals(resp
										.getSuccessFlag())) {
									// Compares with the playSound value read at tap time, so the
									// image and stored value flip relative to that state.
									if ("1".equals(playSound)) {
										soundswitchEt
												.setImageResource(R.drawable.shoushi_bt);
										SharePrefUtil
												.saveString(
														HomeActivity.this,
														getResources()
																.getString(
																		R.string.login_playSound),
														"0");
									} else {
										soundswitchEt
												.setImageResource(R.drawable.shoushi_off);
										SharePrefUtil
												.saveString(
														HomeActivity.this,
														getResources()
																.getString(
																		R.string.login_playSound),
														"1");
									}
								} else {
									// A failed flag leaves both the image and the stored value
									// unchanged.
									showToast("消息设置失败!");
								}
							}
						}
					};
					HttpUtil.getInstance().sendLogin(this, params, handlersms);
				}
			}
			break;
		case R.id.aboutsome: // 关于超爱财
			Intent intentAbout = new Intent(this, AboutActivity.class);
			startActivity(intentAbout);
			overridePendingTransition(R.anim.a_push_right_in,
					R.anim.a_push_left_out);
			break;
		case R.id.exitsign_bt: // 退出登录
			// On confirm it finishes this screen, stops the timer, clears login data, posts
			// message 1, dismisses the dialog and starts a new home screen, which loads with the
			// cleared, logged-out state.
			DialogUtils.getInstance(HomeActivity.this).showDialog("温馨提示",
					"确定退出？", "确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
							TimerUtils.stopTimer();
							LoginOut outlogin = new LoginOut(HomeActivity.this);
							outlogin.clearPreferences(); // 清除全局的 数据
							if (null != reshUi) {
								reshUi.sendEmptyMessage(1);
							}
							DialogUtils.getInstance(HomeActivity.this)
									.dismiss();
							openActivity(HomeActivity.class);
						}
					}, "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.getInstance(HomeActivity.this)
									.dismiss();
						}
					});
			break;
		case R.id.zc_img_msg:// 消息
			// The message page URL is the base API address plus a string resource, tagged "home"
			// for the web screen.
			String homeNote = ConstantData.BASE_NO_API
					+ getString(R.string.note_home);
			Bundle bundleUrl = new Bundle();
			bundleUrl.putString("redUrl", homeNote);
			bundleUrl.putString("redPack", "home");
			openActivity(TodayWebActivity.class, bundleUrl);
			break;
		case R.id.zc_img_menu: // 左侧菜单
			// Opening also refreshes the profile when logged in; opening and closing each flip
			// openDrawl.
			if (openDrawl) {
				mDrawerLayout.openDrawer(mScrollView);
				isLogin = SharePrefUtil.getString(HomeActivity.this,
						"isLogin", "N");
				if ("Y".equals(isLogin)) {
					getDate();
				}
				openDrawl = !openDrawl;
			} else {
				mDrawerLayout.closeDrawer(mScrollView);
				openDrawl = !openDrawl;
			}
			break;
		// When logged in, a tap on the header area does nothing.
		case R.id.linear_head_view: // 头像
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			}
			break;
		case R.id.imageView_profile_head_view:
		case R.id.imageView_profile_head_views:
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			} else {
				Intent intent = new Intent(this, SettingUserIconActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.a_push_right_in,
						R.anim.a_push_left_out);
			}
			break;
		case R.id.userphone_tv: // 请登录
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			}
			break;
		case R.id.shake_bt: // 摇一摇
			if ("N".equals(isLogin)
					|| StringUtils.isEmpty(isLogin)) {
				goToLogin();
			} else {
				openActivity(YaoYiYaoActivity.class);
			}
			break;
		case R.id.level_right: // 等级
			// Needs only a non-empty description URL, not a login check; the URL goes to the level
			// screen as "coinUrls".
			if (!TextUtils.isEmpty(levelUrl)) {
				Intent mIntent = new Intent(this, ChaoDouLevelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("coinUrls", levelUrl);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				overridePendingTransition(R.anim.a_push_right_in,
						R.anim.a_push_left_out);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// When logged in, both the posted message 1 and the direct call below send a profile
		// request, so each resume can send two.
		super.onResume();
		if (null != reshUi) {
			reshUi.sendEmptyMessage(1);
		}
		isLogin = SharePrefUtil.getString(HomeActivity.this, "isLogin", "N");
		if ("Y".equals(isLogin)) {
			getDate();
		}
	}

	/**
	 * 刷新界面
	 */
	private void reshUi() {
		// Paints every row for both cases from the fields getReshUri just loaded: "done" rows take
		// card_defunct_colors, and rows still to do take app_theme_color with their red dot shown.
		if ("Y".equals(isLogin)) {
			if (StringUtils.isNotEmpty(phoneNo)) {
				userphoneTv.setText("您好！" + ValidateUtils.fromatMobilePhoneNo(phoneNo));
				userphoneTv.setVisibility(View.VISIBLE);
				bindPhone.setText(ValidateUtils.fromatMobilePhoneNo(phoneNo));
				bindPhone.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.card_defunct_colors));
			}
			if (withdrawalPassword.equals("1")) {
				presentpasswordEt.setText("已设置");
			} else {
				redFour.setVisibility(View.VISIBLE);
				presentpasswordEt.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.app_theme_color));
			}

			if (StringUtils.isNotEmpty(email)) {
				bindingmailEt.setText(email);
				bindingmailEt.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.card_defunct_colors));
				redTwo.setVisibility(View.INVISIBLE);
				sheZhiTwo.setVisibility(View.INVISIBLE);
			} else {
				redTwo.setVisibility(View.VISIBLE);
				sheZhiTwo.setVisibility(View.VISIBLE);
				bindingmailEt.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.app_theme_color));
			}
			if (isLogin.equals("Y")) {
				loginpasswordEt.setText("已设置");
				loginpasswordEt.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.card_defunct_colors));
			}
			if (realNameAuthentication.equals("1")) {
				authenticationEts.setText("已认证");
				authenticationEts.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.card_defunct_colors));
				rightBg.setImageResource(R.drawable.shezhibg);
			} else {
				redOne.setVisibility(View.VISIBLE);
				authenticationEts.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.app_theme_color));
			}
			if ("Y".equals(isLogin)
					&& StringUtils.isNotEmpty(GesturePwdUtil
							.getGesturePwd(HomeActivity.this))) {
				gesturepasswordEt.setText("已设置");
				gesturepasswordEt.setTextColor(mContext.getResources()
						.getColor(R.color.card_defunct_colors));
			} else {
				redFive.setVisibility(View.VISIBLE);
				gesturepasswordEt.setText("立即设置");
				gesturepasswordEt.setTextColor(HomeActivity.this.getResources()
						.getColor(R.color.app_theme_color));
			}

			// Shows no badge count here; it only hides the unread badge when the count is zero or
			// less.
			if ("Y".equals(isLogin)) {
				if (unReadNum <= 0) {
					msgNumber.setVisibility(View.INVISIBLE);
					msgNumberbg.setVisibility(View.INVISIBLE);
				}
			} else {
				msgNumber.setVisibility(View.INVISIBLE);
				msgNumberbg.setVisibility(View.INVISIBLE);
			}
			// Same badge rule as getReshUri: with no gesture password the shown count is unSetNum
			// + 1.
			if ("Y".equals(isLogin)) {
				if (unSetNum == 0
						&& StringUtils.isNotEmpty(GesturePwdUtil
								.getGesturePwd(HomeActivity.this))) {
					zcNumberbg.setVisibility(View.INVISIBLE);
					zcgNumber.setVisibility(View.INVISIBLE);
				} else if (StringUtils.isNotEmpty(GesturePwdUtil
						.getGesturePwd(HomeActivity.this))) {
					zcgNumber.setText(String.valueOf(unSetNum));
					zcNumberbg.setVisibility(View.VISIBLE);
					zcgNumber.setVisibility(View.VISIBLE);
				} else {
					unSetNums = String.valueOf(unSetNum + 1);
					zcgNumber.setText(unSetNums);
					zcNumberbg.setVisibility(View.VISIBLE);
					zcgNumber.setVisibility(View.VISIBLE);
				}
			}
			if (StringUtils.isNotEmpty(playSound)) {
				if ("1".equals(playSound)) {
					soundswitchEt.setImageResource(R.drawable.shoushi_off);
				} else {
					soundswitchEt.setImageResource(R.drawable.shoushi_bt);
				}
			}
			if ("Y".equals(isLogin)) {
				shakeButton.setBackgroundResource(R.drawable.yao_yao);
			} else {
				shakeButton.setBackgroundResource(R.drawable.yao_yao_dark);
			}
			// The logout button appears only in the logged-in branch.
			exitsignBt.setVisibility(View.VISIBLE);
			headerRight.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty(levelNum)) {
				levelRight.setVisibility(View.VISIBLE);
				switch (levelNum) {
				case "1":
					levelRight.setImageResource(R.drawable.level_one);
					break;
				case "2":
					levelRight.setImageResource(R.drawable.level_two);
					break;
				case "3":
					levelRight.setImageResource(R.drawable.level_three);
					break;
				case "4":
					levelRight.setImageResource(R.drawable.level_four);
					break;
				case "5":
					levelRight.setImageResource(R.drawable.level_five);
					break;
				default:
					levelRight.setVisibility(View.INVISIBLE);
					break;
				}
			}
		} else {
			// Logged-out state: every row shows its set-up prompt in the theme color, all red dots
			// and badges hide, and the logout button and level icon go away.
			levelRight.setVisibility(View.INVISIBLE);
			exitsignBt.setVisibility(View.GONE);
			userphoneTv.setText("请登录!");
			loginpasswordEt.setText("立即设置");
			loginpasswordEt.setTextColor(HomeActivity.this.getResources()
					.getColor(R.color.app_theme_color));
			authenticationEts.setText("立即认证");
			authenticationEts.setTextColor(HomeActivity.this.getResources()
					.getColor(R.color.app_theme_color));
			rightBg.setImageResource(R.drawable.shezhi_right);
			redOne.setVisibility(View.INVISIBLE);
			gesturepasswordEt.setText("立即设置");
			gesturepasswordEt.setTextColor(HomeActivity.this.getResources()
					.getColor(R.color.app_theme_color));
			redFive.setVisibility(View.INVISIBLE);
			bindingmailEt.setText("立即绑定");
			bindingmailEt.setTextColor(mContext.getResources().getColor(
					R.color.app_theme_color));
			redTwo.setVisibility(View.INVISIBLE);
			sheZhiTwo.setVisibility(View.VISIBLE);
			presentpasswordEt.setText("立即设置");
			presentpasswordEt.setTextColor(mContext.getResources().getColor(
					R.color.app_theme_color));
			redFour.setVisibility(View.INVISIBLE);
			bindPhone.setText("立即绑定");
			bindPhone.setTextColor(mContext.getResources().getColor(
					R.color.app_theme_color));
			msgNumber.setVisibility(View.INVISIBLE);
			msgNumberbg.setVisibility(View.INVISIBLE);
			zcNumberbg.setVisibility(View.INVISIBLE);
			zcgNumber.setVisibility(View.INVISIBLE);
			soundswitchEt.setImageResource(R.drawable.shoushi_off);
			shakeButton.setBackgroundResource(R.drawable.yao_yao_dark);
		}
	}

	/**
	 * 双击退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each back key down returns true, so the default back handling never runs. Example: with
		// exitTime 0, a press at 10000 ms (gap over 2000) shows the toast and records 10000; a
		// press at 11500 (gap 1500) exits.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				// Without a stored gesture password, login data is cleared and the state keys
				// written before exiting; with one, the stored login is kept.
				if (StringUtils.isEmpty(GesturePwdUtil.getGesturePwd(this))) {
					LoginOut outlogin = new LoginOut(HomeActivity.this);
					outlogin.clearPreferences(); // 清除全局的 数据
					ConstantData.CAMERA_TIANTION = "TURE";
					SharePrefUtil.saveString(this, "state", "启动了");
					SharePrefUtil.saveString(this, "mystate", "启动了");
					ActivityTack.getInstanse().exit();
				}
				ActivityTack.getInstanse().exit();
				TimerUtils.stopTimer();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Page 0 gets the red bar and keeps whatever alpha the bar already has; any other page resets
	 * alpha to opaque and uses the theme color.
	 */
	public void changeColorByPos(int currentItem) {

		if (currentItem == 0) {
			rlHomeTopBar.setBackgroundResource(R.color.app_theme_red);
		} else {
			rlHomeTopBar.setAlpha(1.0f);
			rlHomeTopBar.setBackgroundResource(R.color.app_theme_color);
		}
	}

	// 设置透明状态栏和导航栏并着色
	public void openNavigationBar() {

		// The translucent status and navigation flags exist only from API 19 on, so older devices
		// skip them; the tint manager then colors both bars.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
		}
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(
				HomeActivity.this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		// The theme color resource is read as a string and parsed; Color.parseColor throws
		// IllegalArgumentException if that string is not a color it accepts.
		tintManager.setTintColor(Color.parseColor(getStringFromRes(R.color.app_theme_color)));
	}

	public class UpdateUIBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Forwards REFRESH_NOTICE_ACTION broadcasts to the reshUi handler as message 2.
			if ("REFRESH_NOTICE_ACTION".equals(action)) {
				reshUi.sendEmptyMessage(2);
			}
		}

	}

	/**
	 * 刷新通知数据
	 * 
	 * @param obj
	 */
	public void onEventMainThread(Object obj) {
		// EventBus calls this on the main thread for posted events, since the parameter type is
		// Object; only the string REFRESH_NOTICE_ACTION has an effect. It depends on index 0
		// holding TodayFragment.
		if ("REFRESH_NOTICE_ACTION".equals(obj)) {
			TodayFragment todayFragment = (TodayFragment) mFragments.get(0);
			if (todayFragment != null) {
				todayFragment.refreshNoticeView();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so this screen gets no events after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

}
