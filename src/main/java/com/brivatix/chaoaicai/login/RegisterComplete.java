/*
 * Finishes registration by linking the new user to an inviter, or to none. The user can take the
 * preset inviter passed in the intent, type a phone number or invite code, or skip. onCreate reads
 * the user id, source key and an InviterCom from the intent bundle and fills the recommendation
 * row. The isSelect flag records whether the preset inviter is chosen, and it sets the button
 * color and which path the complete button takes. Every path ends in bindRecommended, whose
 * success response opens LoginActivity and closes this screen.
 */
package com.brivatix.chaoaicai.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.model.BaseResp;
import com.brivatix.model.InviterCom;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reg_complete)
public class RegisterComplete extends BaseActivity {

    @ViewInject(R.id.tv_recommend_selete)
    TextView tv_recommend_selete;
    @ViewInject(R.id.et_input)
    EditText et_input;
    @ViewInject(R.id.btn_reg_complete)
    Button btn_reg_complete;
    @ViewInject(R.id.tv_recommend)
    TextView tv_recommend;
    @ViewInject(R.id.tv_recommend_phone)
    TextView tv_recommend_phone;
    @ViewInject(R.id.iv_reg_complete_back)
    ImageView iv_reg_complete_back;
    @ViewInject(R.id.tv_stip)
    TextView tv_stip;
    @ViewInject(R.id.ll_head)
    LinearLayout ll_head;
    @ViewInject(R.id.ll_recommend)
    LinearLayout ll_recommend;

    /**
     * True while the preset inviter row is chosen, false while the typed text will be used; the
     * complete button and the text watcher both branch on it.
     */
    boolean isSelect = false;
    String userId = "";
    /**
     * Filled from the intent whenever its success flag is "Y", even if the row is hidden;
     * inviterUserIdtwo is set only after verification succeeds.
     */
    String inviterUserIdone = "";
    String inviterUserIdtwo = null;
    InviterCom info = null;
    private RequestTaskManager manager;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RequestTaskManager();
        // Both lookups sit outside the try, so a missing bundle throws here rather than just
        // hiding the row.
        userId = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).getString("userId");
        from = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).getString("trankey");
        try {
            // Any exception in this block, including a missing "info" entry read as null, falls to
            // the catch and hides the recommendation row.
            info = (InviterCom) getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).getSerializable("info");
            if (info.getSuccessFlag().equals("Y")) {
                // With no inviter text or an empty inviter id the row is hidden; otherwise the
                // preset is preselected and the input made unfocusable, so the first tap goes
                // through the click listener below.
                if (info.getInviterInfo() == null || info.getInviterUserId().equals("")) {
                    ll_recommend.setVisibility(View.GONE);
                } else {
                    ll_recommend.setVisibility(View.VISIBLE);
                    tv_recommend_selete.setBackgroundResource(R.drawable.register_normal);
                    isSelect = true;
                    et_input.setFocusable(false);
                    btn_reg_complete.setTextColor(Color.parseColor("#ffffff"));
                }
                // Text of seven or more characters is split across two views, e.g. "13812345678"
                // shows "1381234" and "5678"; shorter or null text goes whole into tv_recommend.
                if (isVertifyLength(info.getInviterInfo())) {
                    String tel = info.getInviterInfo();
                    tv_recommend.setText(tel.substring(0, 7));
                    tv_recommend_phone.setText(tel.substring(7, tel.length()));
                } else {
                    tv_recommend.setText(info.getInviterInfo());
                }
                inviterUserIdone = info.getInviterUserId();
            }
        } catch (Exception e) {
            ll_recommend.setVisibility(View.GONE);
        }

        et_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    btn_reg_complete.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    if (!isSelect) {
                        btn_reg_complete.setTextColor(Color.parseColor("#ffb2b4"));
                    } else {
                        btn_reg_complete.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }
        });
        et_input.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The input is made unfocusable whenever the preset is toggled, so a tap must
                // restore focusability; gaining focus then runs the focus listener, which drops
                // the preset choice.
                et_input.setFocusable(true);
                et_input.setFocusableInTouchMode(true);
                et_input.requestFocus();
            }
        });
        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Typing replaces the preset: isSelect is cleared and both the button and the
                // preset text are dimmed until text is entered.
                if (hasFocus) {
                    tv_recommend_selete.setBackgroundResource(R.drawable.register_selected);
                    isSelect = false;
                    btn_reg_complete.setTextColor(Color.parseColor("#ffb2b4"));
                    tv_recommend.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
    }

    @Event(value = {R.id.iv_reg_complete_back, R.id.tv_recommend_selete, R.id.btn_reg_complete, R.id.tv_stip})
    private void onClick(View v) {
        // xUtils routes clicks on the four ids named in @Event to this method.
        switch (v.getId()) {
            case R.id.iv_reg_complete_back:
                finish();
                break;
            case R.id.tv_stip:
                // Skipping binds with an empty inviter id.
                bindRecommended("");
                break;
            case R.id.tv_recommend_selete:
                if (!isSelect) {
                    tv_recommend_selete.setBackgroundResource(R.drawable.register_normal);
                    // isSelect is set before the input is cleared, so the text watcher fired by
                    // setText("") sees true and keeps the button white.
                    isSelect = true;
                    et_input.setFocusable(false);
                    btn_reg_complete.setTextColor(Color.parseColor("#ffffff"));
                    tv_recommend.setTextColor(Color.parseColor("#333333"));
                    et_input.setText("");
                } else {
                    tv_recommend_selete.setBackgroundResource(R.drawable.register_selected);
                    isSelect = false;
                    // Both toggle branches leave the input unfocusable; the user must tap it to
                    // type again.
                    et_input.setFocusable(false);
                    btn_reg_complete.setTextColor(Color.parseColor("#ffb2b4"));
                    tv_recommend.setTextColor(Color.parseColor("#999999"));
                }
                break;
            case R.id.btn_reg_complete:
                // Blocks completion when neither the preset is chosen nor any text entered; the
                // toast asks the user to confirm a contact or skip.
                if (!isSelect && et_input.getText().toString().trim().equals("")) {
                    Toast er = Toast.makeText(this, "请确认财富联系人信息,如果没有请跳过!", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(er);
                    return;
                }
                if (isSelect) {
                    bindRecommended(inviterUserIdone);
                } else {
                    verification(et_input.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    // 验证
    private boolean isVertifyLength(String words) {
        // True only for non-null text of length seven or more, which decides the split display in
        // onCreate.
        if (words != null && !words.equals("")) {
            if (words.length() < 7) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 财富联系人验证
     */
    private void verification(String phoneNoOrInviteCode) {
        // Posts the trimmed input; on a "Y" flag it shows a centered toast and binds the returned
        // inviter id, otherwise it shows the server's error message.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("phoneNoOrInviteCode", phoneNoOrInviteCode);
        manager.requestDataByPost(this, true, ConstantData.URL_VER_INVITER, "verification", values, new RequestHandler() {
            @SuppressLint("ShowToast")
            @Override
            public void onSuccess(Object result, String otherResult) {
                // This local info shadows the field read in onCreate.
                InviterCom info = JsonUtil.toBean(result.toString(), InviterCom.class);
                if (info.getSuccessFlag().equals("Y")) {
                    inviterUserIdtwo = info.getInviterUserId();
                    Toast verific = Toast.makeText(RegisterComplete.this, "您输入的邀请码或手机号正确!", Toast.LENGTH_SHORT);
                    // 可自定义Toast位置
                    verific.setGravity(Gravity.CENTER, 0, 0);
                    VdsAgent.showToast(verific);
                    bindRecommended(inviterUserIdtwo);
                } else {
                    showToast(info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(Object result) {
                showToast(result.toString());
            }
        });
    }

    /**
     * 跳过或关联
     */
    private void bindRecommended(String resId) {
        // The inviter id may be "" for a skip; it is sent together with the user id taken from the
        // intent.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("inviterUserId", resId);
        values.put("userId", userId);
        manager.requestDataByPost(this, true, ConstantData.URL_BIND_RELATION, "bindRecommended", values, new RequestHandler() {

            @Override
            public void onSuccess(Object result, String otherResult) {
                BaseResp info = JsonUtil.toBean(result.toString(), BaseResp.class);
                successInfo(info);
            }

            @Override
            public void onFailure(Object result) {
                showToast(result.toString());
            }
        });
    }

    private void successInfo(BaseResp info) {
        // Any flag other than "Y" does nothing here: no message is shown and the screen stays
        // open.
        if (info.getSuccessFlag().equals("Y")) {
            // from is only compared here; when the source key is "FastRegistration" the shared
            // ConstantData flag is set before login opens.
            if ("FastRegistration".equals(from)) {
                ConstantData.FROM_FAST_REGISTER = "true";
            }
            openActivity(LoginActivity.class);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so only the back image or a completed bind
        // leaves this screen; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
