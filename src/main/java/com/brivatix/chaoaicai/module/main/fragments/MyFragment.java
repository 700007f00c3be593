/*
 * Shows the user's profile page: avatar, nickname, level badge and three counters for cards, beans
 * and friends, and routes taps on its rows to other screens. Data flows from initData, which posts
 * the saved login token and user id to the user-info endpoint, into resetViewData, which fills the
 * fields and views, caches profile values in shared preferences and sets analytics visitor
 * variables. The stored "isLogin" flag is read in initData and then decides, in resetViewData and
 * goToNextActivity, whether real values are shown and whether guarded rows open the login screen
 * instead. A reload runs on view creation, on pull-to-refresh and on two refresh events from the
 * event bus, which also delivers avatar changes; onDestroy drops the event-bus registration and
 * the customer-service message listener.
 */
package com.brivatix.chaoaicai.module.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sobot.chat.SobotApi;
import com.sobot.chat.listener.MessageListener;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.home.asset.InvitationActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.card.CardListActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaoDouActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaoDouLevelActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.DiftsActivity;
import com.brivatix.chaoaicai.setup.activity.AboutActivity;
import com.brivatix.chaoaicai.setup.activity.MySafeSettingActivity;
import com.brivatix.chaoaicai.setup.activity.MySettingActivity;
import com.brivatix.chaoaicai.setup.activity.OpinionFeedBackActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.OnLineCustomerServiceUtil;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshBase;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshScrollView;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.DisplayImageOptionUtils;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.BroadCastObject;
import com.brivatix.model.MyUserInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的页面
 */

@ContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * 标题
     */
    @ViewInject(R.id.tvTopTitle)
    TextView tvTopTitle;
    //头部视图的设置按钮
    @ViewInject(R.id.btnTopRight)
    Button btnTopRight;
    @ViewInject(R.id.btnTopLeft)
    Button btnTopLeft;

    /**
     * 个人基本信息
     */
    @ViewInject(R.id.img_header)
    ImageView imgHeader;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_level)
    TextView tvLevel;

    /**
     * 卡片个数
     */
    @ViewInject(R.id.tv_cardValue)
    TextView tvCardValue;
    /**
     * 超级豆个数
     */
    @ViewInject(R.id.tv_superBeanValue)
    TextView tvSuperBeanValue;
    /**
     * 超级好友人数
     */
    @ViewInject(R.id.tv_superFriendValue)
    TextView tvSuperFriendValue;

    /**
     * 下拉刷新ScrollView
     */
    @ViewInject(R.id.psv_content)
    PullToRefreshScrollView psvContent;
    @ViewInject(R.id.topBar)
    RelativeLayout topBar;

    /**
     * 会员等级图标
     */
    private int[] levelIcon;
    /**
     * 在线客服未读消息数
     */
    @ViewInject(R.id.tv_unReadCount)
    TextView tvUnReadCount;

    /**
     * Profile values copied from the latest response, or placeholders when logged out; headUrl is
     * also replaced by avatar events and is passed to the edit screen.
     */
    private String headUrl;
    private String sex;
    private String birthday;

    /**
     * Login flag re-read from shared preferences on each initData; "Y" shows real data, while "N",
     * also the default when nothing is stored, makes guarded navigation go to the login screen.
     */
    private String isLogin;
    private String name;
    private String level;
    private String levelUrl;
    private String cardNum;
    private String superBean;
    private String superPartener;

    private String userName;
    private String phoneNo;
    private String email;

    private RequestTaskManager manager;

    private BaseActivity mBaseActivity;
    private Context mContext;

    /**
     * The level icon table and the request manager must exist before initData runs, since its
     * response handler indexes levelIcon and the request is sent through manager. The isRegistered
     * check stops the same fragment instance from being registered with the event bus a second
     * time when its view is created again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initHeader();
        // mContext is only assigned while still null, and the cast assumes the host activity is a
        // BaseActivity.
        if (mContext == null) {
            mContext = this.getActivity();
            if (mContext != null) {
                mBaseActivity = (BaseActivity) mContext;
            }
        }

        // Indexed by level minus one: level "1" uses ic_level_one and level "5" uses
        // ic_level_five.
        levelIcon = new int[]{
                R.mipmap.ic_level_one,
                R.mipmap.ic_level_two,
                R.mipmap.ic_level_three,
                R.mipmap.ic_level_four,
                R.mipmap.ic_level_five
        };

        psvContent.setOnRefreshListener(this);
        manager = new RequestTaskManager();

        initData();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets up the top bar: white background, bold title, hidden left button, and a right button
     * with the settings icon and 5dp right padding that opens the security settings through the
     * login check.
     */
    private void initHeader() {
        topBar.setBackgroundResource(R.color.white);
        tvTopTitle.setText("我的");
        tvTopTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTopTitle.setTextColor(context.getResources().getColor(R.color.discover_dark_gray));
        btnTopLeft.setVisibility(View.GONE);

        Drawable right = context.getResources().getDrawable(R.drawable.ic_settings);
        btnTopRight.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        btnTopRight.setPadding(0, 0, DensityUtil.dip2px(context, 5), 0);
        btnTopRight.setVisibility(View.VISIBLE);
        btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goToNextActivity(true, MySafeSettingActivity.class, null);
            }
        });
    }

    /**
     * Builds the request from the login token and user id saved in shared preferences, each
     * defaulting to an empty string. Both callbacks end the pull-to-refresh animation first, so
     * the spinner stops whatever the outcome. A non-empty success body is parsed as MyUserInfo and
     * drawn; an empty body leaves the views as they were.
     */
    private void initData() {
        isLogin = SharePrefUtil.getString(context, "isLogin", "N");
        HashMap<String, Object> myUserInfoMaps = new HashMap<>();
        myUserInfoMaps.put("loginToken", SharePrefUtil.getString(context, context.getResources().getString(R.string.login_loginToken), ""));
        myUserInfoMaps.put("userId", SharePrefUtil.getString(context, context.getResources().getString(R.string.login_userIds), ""));
        manager.requestDataByPost(context, ConstantData.GET_MY_USER_INFO, "getMyUserInfo", myUserInfoMaps, new RequestHandler() {
            @Override
            public void onSuccess(Object data, String tag) {
                psvContent.onRefreshComplete();
                if (!CommonFunctionUtils.isEmpty(data)) {
                    MyUserInfo model = JSON.parseObject(data.toString(), MyUserInfo.class);
                    resetViewData(model);
                }
            }

            @Override
            public void onFailure(Object error_msg, String tag, String error_code) {
                psvContent.onRefreshComplete();
                // Any other error code is shown as a toast; this one stores its message in
                // ApiReturnCode and hands code 1003 to checkErrorCode.
                if (!"API-CHAOAICAI-0005".equals(error_code)) {
                    ((BaseActivity) context).showToast(error_msg.toString());
                } else {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = error_msg.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    /**
     * When logged out, each field gets a placeholder instead of the model value: default avatar
     * URI, the name "立即登录", an empty level and "0" for the three counters. Fields only change when
     * model is non-null, but the views are redrawn from the fields either way.
     */
    private void resetViewData(MyUserInfo model){
        boolean isLoginY = "Y".equals(isLogin);
        if (model != null) {
            headUrl = isLoginY ? model.getImageUrl() : "drawable://2130838020";
            String tempName = model.getNickname();
            // Names longer than 8 characters keep their first 7 plus "...": a 10-character
            // nickname becomes 7 characters and "...", while an 8-character one stays whole.
            if(!CommonFunctionUtils.isEmpty(tempName) && tempName.length() > 8) {
                tempName = tempName.substring(0, 7) + "...";
            }
            name = tempName;
            if (!isLoginY) {
                name = "立即登录";
            }
            level = isLoginY ? model.getLevel() : "";
            levelUrl = isLoginY ? model.getLevelDescUrlNew() : "";
            cardNum = isLoginY ? model.getCardNum() : "0";
            superBean = isLoginY ? model.getMyCoinNum() : "0";
            superPartener = isLoginY ? model.getFriendsCount() : "0";

            userName = isLoginY ? model.getUserName() : "";
            email = isLoginY ? model.getEmail() : "";
            phoneNo = isLoginY ? model.getPhoneNo() : "";
            sex = isLoginY ? model.getSex() : "";
            birthday = isLoginY ? model.getBirthday() : "";

            //缓存返回的用户信息
            SharePrefUtil.saveString(context, "s_userName", userName);
            SharePrefUtil.saveString(context, "s_phoneNo", phoneNo);
            SharePrefUtil.saveString(context, "s_email", email);
            SharePrefUtil.saveString(context, "s_headUrl", headUrl);

            SharePrefUtil.saveString(context, "s_sex", sex);
            SharePrefUtil.saveString(context, "s_birthday", birthday);
        }
        // Views are drawn from the fields, not the model, so a null model redraws the previous
        // values.
        changeHeadIcon();
        tvName.setText(name);
        // An empty level hides the badge; otherwise level "3" shows the diamond on the left and
        // levelIcon[2] on the right. setBounds is needed because setCompoundDrawables, unlike the
        // WithIntrinsicBounds call in initHeader, draws with the bounds already set.
        if(CommonFunctionUtils.isEmpty(level)) {
            tvLevel.setVisibility(View.GONE);
        } else {
            tvLevel.setVisibility(View.VISIBLE);

            int index = Integer.parseInt(level);
            Drawable left = context.getResources().getDrawable(R.mipmap.ic_level_diamond);
            Drawable right = context.getResources().getDrawable(levelIcon[index - 1]);
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            tvLevel.setCompoundDrawables(left, null, right, null);
        }
        tvCardValue.setText(cardNum);
        tvSuperBeanValue.setText(superBean);
        tvSuperFriendValue.setText(superPartener);

        // Logged in, visitor variables CS2 to CS9 get the user's details; logged out, each is set
        // to null so values from an earlier user are not kept.
        GrowingIO growingIO = GrowingIO.getInstance();
        if(isLoginY) {
            growingIO.setCS2("name", userName);
            growingIO.setCS3("age", model.getAge());
            String sex_string = null;
            // Sex "1" maps to 女, any other non-empty value to 男, and an empty value leaves gender
            // null.
            if(!CommonFunctionUtils.isEmpty(sex)) {
                if("1".equals(sex)) {
                    sex_string = "女";
                } else {
                    sex_string = "男";
                }
            }
            growingIO.setCS4("gender", sex_string);
            growingIO.setCS5("level", level);
            growingIO.setCS6("registerResource", model.getRegisterResource());
            growingIO.setCS7("resourceKey", model.getResourceKey());
            growingIO.setCS8("registerTime", model.getRegisterTime());
            growingIO.setCS9("growthNum", model.getGrowthNum());
        } else {
            growingIO.setCS2("name", null);
            growingIO.setCS3("age", null);
            growingIO.setCS4("gender", null);
            growingIO.setCS5("level", null);
            growingIO.setCS6("registerResource", null);
            growingIO.setCS7("resourceKey", null);
            growingIO.setCS8("registerTime", null);
            growingIO.setCS9("growthNum", null);
        }
    }

    /**
     * Falls back to a bundled drawable URI when headUrl is empty, writing it back into headUrl.
     * The circle options use shezhi_touxian for all three placeholder images and pass col_f2 as
     * the last option only while the fragment is added, white otherwise.
     */
    private void changeHeadIcon() {
        if (CommonFunctionUtils.isEmpty(headUrl)) {
            headUrl = "drawable://2130903067";
        }
        ImageLoader.getInstance().displayImage(headUrl, imgHeader,
                DisplayImageOptionUtils.getCircleImageOption(R.drawable.shezhi_touxian, R.drawable.shezhi_touxian, R.drawable.shezhi_touxian,
                        isAdded() ? context.getResources().getColor(R.color.col_f2) : Color.WHITE));
    }

    /**
     * Maps each tapped row to a target screen and a login requirement, then defers to
     * goToNextActivity. Only the points shop and about rows skip the login check; the
     * customer-service row returns early because it navigates on its own. The edit row passes the
     * current headUrl, the level rows pass levelUrl as "coinUrls", and an unlisted id leaves cls
     * null so nothing opens.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.rl_baseInfo, R.id.tv_level, R.id.ll_card, R.id.ll_superBean, R.id.ll_superFriend,
            R.id.tv_integralShop, R.id.tv_onLineCustomerService, R.id.tv_opinionFeedBack, R.id.tv_aboutCAC, R.id.tv_memberLevel})
    private void onClick(View v) {
        Class cls = null;
        boolean needLoginCheck = false;
        Bundle bundle = new Bundle();    // 跳转的时候, 有可能要传递的数据
        switch (v.getId()) {
            case R.id.rl_baseInfo:           //编辑页面
                cls = MySettingActivity.class;
                needLoginCheck = true;
                bundle.clear();
                bundle.putString("headUrl", headUrl);
                break;
            case R.id.tv_level:              //会员等级详情
            case R.id.tv_memberLevel:
                cls = ChaoDouLevelActivity.class;
                needLoginCheck = true;
                bundle.clear();
                bundle.putString("coinUrls", levelUrl);
                break;
            case R.id.ll_card:               //卡片列表
                cls = CardListActivity.class;
                needLoginCheck = true;
                break;
            case R.id.ll_superBean:          //超级豆页面
                cls = ChaoDouActivity.class;
                needLoginCheck = true;
                break;
            case R.id.ll_superFriend:        //超级好友页面
                cls = InvitationActivity.class;
                needLoginCheck = true;
                break;
            case R.id.tv_integralShop:       //积分商城
                cls = DiftsActivity.class;
                break;
            case R.id.tv_onLineCustomerService:  //在线客服
                goToOnLineCustomerService();
                return;
            case R.id.tv_opinionFeedBack:    //意见反馈
                cls = OpinionFeedBackActivity.class;
                needLoginCheck = true;
                break;
            case R.id.tv_aboutCAC:           //关于页面
                cls = AboutActivity.class;
                break;
            default:
                break;
        }

        goToNextActivity(needLoginCheck, cls, bundle);
    }

    /**
     * 跳转到下一个activity
     * @param needLoginCheek    是否需要登录
     * @param cls               要跳转的class
     * @param bundle            要跳转的数据
     */
    private void goToNextActivity(boolean needLoginCheek, Class cls, Bundle bundle) {
        // The login screen replaces the target, but the bundle meant for the original target is
        // still attached.
        if (needLoginCheek && "N".equals(isLogin)) {
            cls = LoginActivity.class;
        }

        // Every intent carries "from" = "MyFragment"; extras are added only for a non-empty
        // bundle, so the settings button may pass null.
        if (cls != null) {
            Intent toOtherIntent = new Intent(context, cls);
            toOtherIntent.putExtra("from", "MyFragment");
            if (bundle != null && bundle.size() > 0) {
                toOtherIntent.putExtras(bundle);
            }
            startActivity(toOtherIntent);
        }
    }

    /**
     * Opens customer service and hides the unread badge, then installs a listener for later
     * counts: 0 hides the badge, 42 shows "42" and 120, being above 99, shows "...".
     */
    private void goToOnLineCustomerService() {
        OnLineCustomerServiceUtil.goToCustomerService(context);
        tvUnReadCount.setVisibility(View.GONE);

        SobotApi.setMessageListener(new MessageListener() {
            @Override
            public void onReceiveMessage(int i) {
                if (i > 0) {
                    tvUnReadCount.setVisibility(View.VISIBLE);
                    tvUnReadCount.setText(i > 99 ? "..." : (i + ""));
                } else {
                    tvUnReadCount.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Receives every event-bus post to this fragment. The two refresh strings re-run initData; a
     * BroadCastObject coded UPDATE_HEAD_ICON replaces headUrl with its payload text and redraws
     * the avatar without a request, and an empty payload is ignored.
     */
    public void onEvent(Object object) {
        if ("REFRESH_MAIN_TAB_FRAGMENT".equals(object) || "REFRESH_MY_ACTION".equals(object)) {
            initData();
        } else if (object instanceof BroadCastObject && "UPDATE_HEAD_ICON".equals(((BroadCastObject) object).getCode())) {
            Object obj = ((BroadCastObject) object).getObject();
            if(!CommonFunctionUtils.isEmpty(obj)) {
                headUrl = obj.toString();
                changeHeadIcon();
            }
        }
    }

    /**
     * Unregistering pairs with the registration in onViewCreated, and clearing the message
     * listener stops it from updating tvUnReadCount after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        SobotApi.setMessageListener(null);
    }

    /**
     * Pull-to-refresh just reloads; the request callbacks call onRefreshComplete to end the
     * gesture.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        initData();
    }
}
