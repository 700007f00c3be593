/*
 * Starts changing the account's phone number. It validates the new number locally, then posts a
 * verification request with smsType "updatePhone_verify_code" through RequestTaskManager. A "Y"
 * reply opens NumberFinishActivity. The button shows a loading state from the click until either
 * callback arrives. On every click that passes validation, the number is also saved to shared
 * preferences, whatever the request's outcome.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BaseResp;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.inputnumber_activity)
public class InputNumberActivity extends BaseActivity {
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    @ViewInject(R.id.inputnubmer_et)
    private EditText inputnubmerEt;
    @ViewInject(R.id.inputnubmer_bt)
    private CustomProgressButton inputnubmerBt;
    /**
     * Created in onCreate before the top bar check, so it exists even when the top bar view is
     * missing.
     */
    RequestTaskManager manager;
    /**
     * Written by onClick and read by phoneValid, so it must be set before phoneValid runs.
     */
    private String newPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RequestTaskManager();
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("更换绑定手机号");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);

        }
    }

    @Event(R.id.inputnubmer_bt)
    private void onClick(View v) {
        // The text is not trimmed; spaces are left for checkPhoneNo to reject.
        newPhoneNumber=inputnubmerEt.getText().toString();
        if(newPhoneNumber.equals("")){
            showToast("手机号不能为空，请输入手机号!");
        }else if(!ValidateUtils.checkPhoneNo(newPhoneNumber)){
            showToast("请输入正确的手机号!");
        }else{
            inputnubmerBt.setIsLoading(true);
            phoneValid();
            // The preference is written on the click itself, not in onSuccess, so a failed request
            // still leaves the new number stored.
            SharePrefUtil.saveString(InputNumberActivity.this, getResources().getString(R.string.login_newPhoneNumber), newPhoneNumber);
        }
    }
    private void phoneValid() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("smsType", "updatePhone_verify_code");
        values.put("phoneNo",newPhoneNumber);
        manager.requestDataByPost(InputNumberActivity.this, true, ConstantData.PHONE_VALID, "phonevalid", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                super.onSuccess(result, value);
                BaseResp baseResp = JsonUtil.toBean(result.toString(), BaseResp.class);
                inputnubmerBt.setIsLoading(false);
                // A non-"Y" flag only resets the button; no message is shown and the screen stays
                // open.
                if (baseResp.getSuccessFlag().equals("Y")) {
                    openActivity(NumberFinishActivity.class);
                }
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                inputnubmerBt.setIsLoading(false);
                // The failure result's text is shown to the user as the error message.
                showToast(result.toString());
            }
        });
    }
}
