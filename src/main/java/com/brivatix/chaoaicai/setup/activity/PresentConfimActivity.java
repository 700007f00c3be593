/*
 * Confirms a withdrawal with the payment password. Amount, card, bank name and ticket id come from
 * the launching intent's extras. A text watcher sends the withdraw request once the password
 * reaches six characters, with the MD5 of the password and the login token and user id from
 * preferences. A non-null response saves the display values, opens PresentSuccesActivity and
 * finishes this screen. Error code API-CHAOAICAI-0005 goes to checkErrorCode(1003); other failures
 * are toasted.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.home.asset.PresentSuccesActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.BaseResp;

import java.util.HashMap;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 提现确认页
 */

@ContentView(R.layout.recharge_confirm_activity)
public class PresentConfimActivity extends BaseActivity {

    /**
     * Only saved for the success screen; the amount actually sent to the server is getPushCash.
     */
    String getCash;
    String bankNo;
    String bankName;
    String ticketid;
    String getPushCash;
    @ViewInject(R.id.presentdel)
    private ImageButton presentDel;
    @ViewInject(R.id.forgetPresent)
    private Button forgetPresent;
    @ViewInject(R.id.presentps)
    private EditText presentPassword;

    private RequestTaskManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        manager = new RequestTaskManager();

        // Expects extras to be present; every field below is read from this bundle.
        Bundle bundle2 = getIntent().getExtras();
        getCash = bundle2.getString("getCash");
        bankNo = bundle2.getString("bankNo");
        bankName = bundle2.getString("bankName");
        ticketid = bundle2.getString("ticketid");
        getPushCash = bundle2.getString("getPushCash");

        presentPassword.addTextChangedListener(presentPasswords);

    }

    /**
     * Sends as soon as the sixth character is entered. Any further change that leaves six or more
     * characters sends the request again.
     */
    private TextWatcher presentPasswords = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 6) {
                initFinish(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initFinish(String pawss) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("loginToken", SharePrefUtil.getString(PresentConfimActivity.this, "loginToken", ""));
        values.put("serialNo", UUID.randomUUID().toString());
        values.put("userId", SharePrefUtil.getString(PresentConfimActivity.this, "userId", ""));
        values.put("cardNo", bankNo);
        values.put("ticketId", ticketid);
        values.put("withdrawAmount", getPushCash);
        // Only the MD5Util hash of the typed password goes into the request map.
        values.put("password", MD5Util.getMD5String(pawss));

        manager.requestDataByPost(this, "bankManagement/withdrawDeal.app", "withdrawdeal", values,
                new RequestHandler() {
                    @Override
                    public void onSuccess(Object result, String resultCode, String operTag) {
                        super.onSuccess(result, resultCode, operTag);

                        BaseResp baseResp = JSON.parseObject(result.toString(), BaseResp.class);
                        // Only a null parse result is rejected; the response's successFlag is not
                        // examined before moving to the success screen.
                        if (baseResp != null) {

                            SharePrefUtil.saveString(PresentConfimActivity.this, "getCash", getCash);
                            SharePrefUtil.saveString(PresentConfimActivity.this, "bankNo", bankNo);
                            SharePrefUtil.saveString(PresentConfimActivity.this, "bankName", bankName);
                            SharePrefUtil.saveString(PresentConfimActivity.this, "ticketId", ticketid);

                            Intent intent = new Intent(PresentConfimActivity.this, PresentSuccesActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Object result, String resultCode, String operTag, Object model) {
                        super.onFailure(result, resultCode, operTag, model);
                        // Every code except API-CHAOAICAI-0005 is toasted. That one code instead
                        // stores its message in the static ApiReturnCode field and hands off to
                        // checkErrorCode(1003).
                        if (!"API-CHAOAICAI-0005".equals(resultCode)) {
                            showToast(result.toString());
                        } else {
                            ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                            checkErrorCode(1003);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the password each time the screen comes back, for example after the
        // forget-password screen. The empty text has length 0, so the watcher sends nothing.
        presentPassword.setText("");
    }

    @Event({R.id.presentdel, R.id.forgetPresent})
    private void onClicks(View view) {
        switch (view.getId()) {
            case R.id.presentdel:
                finish();
                break;
            case R.id.forgetPresent:
                openActivity(WithDrawalsSendActivity.class);
                // Marks this screen as the origin in the shared static
                // ConstantData.PRESENT_TIANTION field.
                ConstantData.PRESENT_TIANTION = "PRESENTCONFIRM";
                break;

        }
    }

}
