/*
 * Lets the user enter an invite code after sign-up. A code passed in the intent bundle as
 * "invitorCode" prefills the field. Two flags gate the submit button: isResponseClick follows
 * whether the field has text, together with the button colour and the clear icon, and
 * isDoubleClick blocks a second submit while one is pending. Success shows a dialog whose button
 * posts "REFRESH_INVITE" on the default EventBus and closes the screen. Failure shows the error
 * text in a dialog and keeps the screen open for another try.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.BaseResp;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_invitemanagement)
public class InviteManagementActivity extends BaseActivity {
    @ViewInject(R.id.btn_sure)
    CustomProgressButton btn_sure;
    @ViewInject(R.id.et_invitemanagement)
    EditText et_invitemanagement;
    @ViewInject(R.id.tv_detele_invite)
    TextView tv_detele_invite;
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    /**
     * userId and loginToken are read once in onCreate with "" as the default and sent with each
     * request.
     */
    String userId;
    String loginToken;
    /**
     * Stays null when no bundle or no "invitorCode" was passed, which skips the prefill.
     */
    String invitorCode=null;
    /**
     * True only while the field holds text; set by the prefill and by the text watcher.
     */
    boolean isResponseClick=false;
    /**
     * Set on submit and cleared by either callback or by the clear icon, so one tap sends at most
     * one request.
     */
    boolean isDoubleClick=false;
    RequestTaskManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("补填邀请码");
            topBarManage.setLeftButtonH5();
        }
        manager = new RequestTaskManager();
        userId = SharePrefUtil.getString(mContext,getResources().getString(R.string.login_userIds),"");
        loginToken = SharePrefUtil.getString(mContext,getResources().getString(R.string.login_loginToken),"");
        Bundle mBundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        if(mBundle!=null){
            invitorCode=mBundle.getString("invitorCode");
        }
        // The prefill sets the button state by hand because the text watcher is added only
        // afterwards and does not fire for this setText. The cursor goes to the trimmed length:
        // for " AB12 " (length 6) it lands at 4, not at the end.
        if(invitorCode!=null){
            et_invitemanagement.setText(invitorCode);
            et_invitemanagement.setSelection(et_invitemanagement.getText().toString().trim().length());
            tv_detele_invite.setVisibility(View.VISIBLE);
            btn_sure.setBackgroundColor(Color.parseColor("#f64f4f"));
            isResponseClick=true;
        }

        et_invitemanagement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check is on untrimmed text, so spaces alone enable the button, and the
                // trimmed code sent can then be "".
                if(editable.toString().equals("")){
                    tv_detele_invite.setVisibility(View.GONE);
                    btn_sure.setBackgroundColor(Color.parseColor("#ababab"));
                    isResponseClick=false;
                }else{
                    tv_detele_invite.setVisibility(View.VISIBLE);
                    btn_sure.setBackgroundColor(Color.parseColor("#f64f4f"));
                    isResponseClick=true;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Event({R.id.btn_sure,R.id.tv_detele_invite})
    private void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_sure:
                // A tap does nothing unless the field has text and no request is pending.
                if(isResponseClick&&!isDoubleClick){
                    isDoubleClick=true;
                    // The ternary yields the stored userId unchanged in both branches; the code is
                    // trimmed before sending.
                    inviteManagement("".equals(userId)?"":userId,et_invitemanagement.getText().toString().trim());
                }
                break;
            case R.id.tv_detele_invite:
                // This also clears the pending guard, so after clearing and retyping the user can
                // submit again before an earlier reply arrives.
                isDoubleClick=false;
                et_invitemanagement.setText("");
                break;
        }
    }

    /**
     * The userId parameter shadows the field of the same name, while loginToken is read from the
     * field.
     */
    private void inviteManagement(String userId,String inviteCode) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("loginToken",loginToken);
        map.put("inviteCode",inviteCode);
        manager.requestDataByPost(this,true, "inviteManagement/saveInviteRelations.app", "inviteManagement", map, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                super.onSuccess(result, value);
                BaseResp resp = JsonUtil.toBean(result.toString(),BaseResp.class);
                // The guard is released before the dialog appears, so the button works again if
                // the dialog is dismissed without closing the screen.
                isDoubleClick=false;
                final DialogUtils dialogUtils=DialogUtils.getInstance(InviteManagementActivity.this);
                dialogUtils.showInviteDialog("提示","恭喜您，补录成功!","确定",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogUtils.dismiss();
                        // The event is posted before finish so other screens can refresh their
                        // invite data.
                        EventBus.getDefault().post("REFRESH_INVITE");
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                // Releasing the guard lets the user correct the code and resubmit; this dialog
                // only dismisses itself and leaves the screen open.
                isDoubleClick=false;
                final DialogUtils dialogUtils=DialogUtils.getInstance(InviteManagementActivity.this);
                dialogUtils.showInviteDialog("提示",result.toString(),"确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogUtils.dismiss();
                    }
                });
            }
        });
    }
}
