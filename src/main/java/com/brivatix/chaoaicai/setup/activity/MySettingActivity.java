/*
 * Shows the user's personal settings screen and fills its rows from a user-info request that is
 * sent on every resume. onCreate sets up the top bar, registers with EventBus and creates the
 * request manager, which onResume's loadDate then uses; onDestroy unregisters. The success
 * callback keeps the parsed UserInfo in a field that onClick and onEvent both read, and each row
 * sends the user to a screen chosen from that data. A one-time guide overlay stays visible until
 * it is tapped, and a shared-preference flag remembers the tap.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.asset.BankCardActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.DisplayImageOptionUtils;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BroadCastObject;
import com.brivatix.model.todaymodel.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人设置主界面
 */
@ContentView(R.layout.mysetting_activity)
public class MySettingActivity extends BaseActivity {

    @ViewInject(R.id.topBar)
    private View topBar;
    /**
     * Created only when the injected topBar view is non-null, so it stays null otherwise.
     */
    private TopBarManage topBarManage;

    @ViewInject(R.id.img_header)
    ImageView imgHeader; //头像
    @ViewInject(R.id.rl_name)
    RelativeLayout rlName; //昵称
    @ViewInject(R.id.rl_certificate)
    RelativeLayout rlCertificate; //实名认证
    @ViewInject(R.id.rl_my_bank)
    RelativeLayout rlMyBank; //我的银行卡
    @ViewInject(R.id.rl_bindPhone)
    RelativeLayout rlBindPhone; //绑定手机号
    @ViewInject(R.id.rl_bindEmail)
    RelativeLayout rlBindEmail; //绑定邮箱
    @ViewInject(R.id.rl_inviteManagement)
    RelativeLayout rl_inviteManagement; //邀请管理
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_certificate)
    TextView tvCertificate; //实名认证
    @ViewInject(R.id.tv_bank)
    TextView tvBank; //银行卡
    @ViewInject(R.id.img_bank)
    ImageView imgBank; //银行卡图标
    @ViewInject(R.id.tv_phone)
    TextView tvPhone;
    @ViewInject(R.id.tv_email)
    TextView tvEmail;

    @ViewInject(R.id.rl_tip)
    RelativeLayout rlTip;
    @ViewInject(R.id.img_tip)
    ImageView imgTip; //提示头像

    /**
     * Last successfully parsed response. It stays null until the first request succeeds, and until
     * then every click except the guide tip is ignored.
     */
    UserInfo userInfo;

    /**
     * Avatar URL taken from the launching intent's "headUrl" extra. Server URLs are compared with
     * this launch value, because it is never updated afterwards.
     */
    private String headUrl;
    /**
     * Invitation code from the latest response, handed to InviteManagementActivity as the
     * "invitorCode" extra. It may still be null.
     */
    private String invitorCode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. Later avatar changes are detected against this value only.
        headUrl = getIntent().getExtras().getString("headUrl");

        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("个人信息");
            topBarManage.setLeftButtonH5();
        }

        // Registering lets onEvent receive bus posts. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Must exist before onResume runs, because loadDate calls it.
        manager = new RequestTaskManager();

        initTip();
    }


    /**
     * Shows the guide overlay while the preference under the firstInvestDetail key is "Y". "Y" is
     * also the default when the key is missing, so a first run sees it, and tapping the tip stores
     * "N".
     */
    private void initTip() {
        String tipUrl = SharePrefUtil.getString(this, getResources().getString(R.string.firstInvestDetail), "Y");
        if ("Y".equals(tipUrl)) {
            RelativeLayout.LayoutParams params = null;
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlTip.setVisibility(View.VISIBLE);
            imgTip.setImageResource(R.drawable.ic_new_guid);
            // Pins the tip image to the parent's top with a 135 dp margin, converted to pixels for
            // the current screen.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.topMargin = DensityUtil.dip2px(mContext, 135);
            imgTip.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rows after the user returns from an edit screen.
        loadDate();
    }

    private RequestTaskManager manager;

    /**
     * Posts the stored userId and loginToken (empty strings when absent) to GET_ASSETS_USERINFO
     * under the tag "userInfo2". The callbacks run on this activity's views.
     */
    private void loadDate() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));
        values.put("loginToken", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
        manager.requestDataByPost(this, ConstantData.GET_ASSETS_USERINFO,
                "userInfo2", values, new RequestHandler() {
                    @Override
                    public void onSuccess(Object result, String value) {
                        super.onSuccess(result, value);

                        // The raw result text is parsed as JSON into UserInfo and cached for
                        // clicks and events.
                        userInfo = JSON.parseObject(result.toString(), UserInfo.class);
                        if (userInfo != null && !"".equals(userInfo)) {
                            // A showInvite of "0" hides the invite row and any other non-null
                            // value shows it. A null value leaves the current visibility
                            // unchanged.
                            if (userInfo.getShowInvite() != null) {
                                if (userInfo.getShowInvite().equals("0")) {
                                    rl_inviteManagement.setVisibility(View.GONE);
                                } else {
                                    rl_inviteManagement.setVisibility(View.VISIBLE);
                                }
                            }

                            invitorCode = userInfo.getInvitorCode();
                            String headerUrl = userInfo.getImageUrl();
                            // A missing avatar URL is replaced with a fixed drawable URI, so the
                            // loader always gets a source and the circular failure image covers
                            // load errors.
                            if (CommonFunctionUtils.isEmpty(headerUrl)) {
                                headerUrl = "drawable://2130903067";
                            }
                            ImageLoader.getInstance().displayImage(headerUrl, imgHeader, DisplayImageOptionUtils.getCircleImageOption(R.mipmap.ic_head_failure, getResources().getColor(R.color.col_e8), 4));
                            // Only a non-empty server URL that differs from headUrl is saved to
                            // preferences and posted as UPDATE_HEAD_ICON, so other screens can
                            // update their avatar.
                            if (!CommonFunctionUtils.isEmpty(userInfo.getImageUrl())) {
                                if (!userInfo.getImageUrl().equals(headUrl)) {
                                    SharePrefUtil.saveString(MySettingActivity.this, getResources().getString(R.string.login_imageUrls), userInfo.getImageUrl());
                                    BroadCastObject object = new BroadCastObject("UPDATE_HEAD_ICON", userInfo.getImageUrl());
                                    EventBus.getDefault().post(object);
                                }
                            }

                            // A non-empty bank icon means a card is bound, so the icon replaces
                            // the text. Otherwise the text shows the bind prompt and the icon is
                            // hidden.
                            if (!CommonFunctionUtils.isEmpty(userInfo.getBankIcon())) { //有银行卡信息,显示银行卡信息
                                ImageLoader.getInstance().displayImage(userInfo.getBankIcon(), imgBank, DisplayImageOptionUtils.getCircleImageOption(R.mipmap.ic_head_failure, -1, 0));
                                tvBank.setVisibility(View.GONE);
                                imgBank.setVisibility(View.VISIBLE);
                            } else {                                                    //无银行卡信息
                                tvBank.setVisibility(View.VISIBLE);
                                tvBank.setText("立即绑定");
                                imgBank.setVisibility(View.GONE);
                            }
                            if (userInfo.getEmail() != null && !TextUtils.isEmpty(userInfo.getEmail())) {
                                tvEmail.setText(userInfo.getEmail());
                            } else {
                                tvEmail.setText("立即绑定");
                            }
                            // A null or empty phone keeps the text the view already has. The
                            // nickname row below follows the same rule.
                            if (userInfo.getPhoneNo() != null && !TextUtils.isEmpty(userInfo.getPhoneNo())) {
                                tvPhone.setText(userInfo.getPhoneNo());
                            }
                            // Only "0" counts as unverified. A null or any other value is shown as
                            // verified, with the check icon on the right.
                            if (userInfo.getRealNameAuthentication() != null && "0".equals(userInfo.getRealNameAuthentication())) { //未实名
                                tvCertificate.setText("立即认证");
                                tvCertificate.setPadding(0, 0, DensityUtil.dip2px(mContext, 5), 0);
                                tvCertificate.setCompoundDrawables(null, null, null, null);
                            } else {
                                tvCertificate.setText("已认证");
                                Drawable drawablUni = getResources().getDrawable(R.mipmap.ic_certificated);
                                // setCompoundDrawables draws nothing unless the drawable has
                                // bounds, so the intrinsic size is set first.
                                drawablUni.setBounds(0, 0, drawablUni.getIntrinsicWidth(), drawablUni.getIntrinsicHeight());// 设置边界
                                tvCertificate.setCompoundDrawables(null, null, drawablUni, null);
                            }
                            if (userInfo.getNickname() != null && !TextUtils.isEmpty(userInfo.getNickname())) {
                                tvName.setText(userInfo.getNickname());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result, String tag, String errorCode) {
                        super.onFailure(result, tag, errorCode);
                        // Most failures just toast the returned message. This one error code
                        // instead stores the message in ApiReturnCode and hands code 1003 to
                        // checkErrorCode.
                        if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                            showToast(result.toString());
                        } else {
                            ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                            checkErrorCode(1003);
                        }
                    }
                });

    }

    /**
     * 接收eventBus传来的值
     *
     * @param object
     */
    public void onEvent(Object object) {
        // Events are matched as strings. On REFRESH_BANK_ICON the bank row is reset and the cached
        // icon is cleared, so a later bank-row tap by a verified user opens NameAuthentication
        // instead of BankCardActivity.
        if ("REFRESH_BANK_ICON".equals(object)) { //银行卡解绑,更新状态
            tvBank.setVisibility(View.VISIBLE);
            tvBank.setText("立即绑定");
            imgBank.setVisibility(View.GONE);
            if (userInfo != null) {
                userInfo.setBankIcon(null);
            }
        } else if ("REFRESH_INVITE".equals(object)) {
            // Hides the invite row. The next load can show it again if showInvite is not "0".
            rl_inviteManagement.setVisibility(View.GONE);
        }
    }

    @Event(value = {R.id.rl_name, R.id.rl_certificate, R.id.rl_my_bank, R.id.img_header,
            R.id.rl_bindPhone, R.id.rl_bindEmail, R.id.rl_inviteManagement,
            R.id.rl_tip, R.id.img_tip}, type = View.OnClickListener.class)
    private void onClick(View v) {
        // Dismissing the tip works even before data arrives and records "N" so it stays hidden.
        // Tip ids then reach the switch, but no case matches them.
        if (v.getId() == R.id.rl_tip || v.getId() == R.id.img_tip) {
            rlTip.setVisibility(View.GONE);
            SharePrefUtil.saveString(MySettingActivity.this, getResources().getString(R.string.firstInvestDetail), "N");
        } else if (userInfo == null) return;
        switch (v.getId()) {
            case R.id.img_header:           //头像设置
                openActivity(SettingUserIconActivity.class);
                break;
            case R.id.rl_name:              //昵称设置
                openActivity(NickNameActivity.class);
                break;
            case R.id.rl_certificate:       //实名认证设置
                // An unverified user is sent to RealNameAuthenticationActivity with
                // PRESENT_TIANTION set to "REALNAME". Anyone else goes to CheckRealName.
                if (userInfo.getRealNameAuthentication() != null && "0".equals(userInfo.getRealNameAuthentication())) {//跳转实名认证
                    ConstantData.PRESENT_TIANTION = "REALNAME";
                    openActivity(RealNameAuthenticationActivity.class);
                } else {
                    openActivity(CheckRealName.class);
                }
                break;
            case R.id.rl_my_bank:          //银行卡设置
                // Unverified status wins here: the user gets a toast and the verification screen
                // with the flag set to "BANGKA". A null status counts as verified on this row.
                if ("0".equals(userInfo.getRealNameAuthentication())) {  //未实名认证
                    showToast("绑卡前需完成实名操作!");
                    ConstantData.PRESENT_TIANTION = "BANGKA";
                    openActivity(RealNameAuthenticationActivity.class);
                } else {
                    // A verified user with a bound card opens the card list. Without a card, the
                    // flag is cleared and NameAuthentication opens to start binding.
                    if (userInfo.getBankIcon() != null && !"".equals(userInfo.getBankIcon())) {
                        openActivity(BankCardActivity.class);
                    } else {
                        ConstantData.PRESENT_TIANTION = "";
                        openActivity(NameAuthentication.class);
                    }
                }
                break;
            case R.id.rl_bindPhone:          //手机绑定
                openActivity(BindingPhoneActivity.class);
                break;
            case R.id.rl_bindEmail:         //邮箱绑定
                // Opens the email screen only when no email is bound. Tapping a row that already
                // shows an email does nothing.
                if (!StringUtils.isNotEmpty(userInfo.getEmail()))
                    openActivity(EmailEuthenticationActivity.class);
                break;
            case R.id.rl_inviteManagement:
                Bundle mBundle = new Bundle();
                mBundle.putString("invitorCode", invitorCode);
                openActivity(InviteManagementActivity.class, mBundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so the bus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
