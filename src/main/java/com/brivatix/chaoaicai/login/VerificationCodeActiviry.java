/*
 * Shows an image captcha for the phone number passed in the launching intent, and once the user
 * types it, asks the server to send an SMS code. The image is fetched asynchronously with OkHttp
 * and posted as a Bitmap to mHandler, which sets it on the main thread. On OK, the phone, today's
 * yyyyMMdd date and the upper-cased code are MD5-hashed and posted with a SMS type chosen from
 * trankey. Success sets result code 18 and finishes; failure shows an error or toast and fetches a
 * fresh image. Clearing the input restores the normal prompt styling.
 */
package com.brivatix.chaoaicai.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.model.BaseResp;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.code)
public class VerificationCodeActiviry extends BaseActivity {

    @ViewInject(R.id.iv_image_code)
    ImageView iv_image_code;
    @ViewInject(R.id.et_image_code)
    EditText et_image_code;
    @ViewInject(R.id.iv_image_refresh)
    ImageView iv_image_refresh;
    @ViewInject(R.id.btn_ok)
    Button btn_ok;
    @ViewInject(R.id.btn_cancel)
    Button btn_cancel;
    @ViewInject(R.id.tv_code_title)
    TextView tv_code_title;


    /**
     * Both are read once in onCreate; phone goes into every image and SMS request, while trankey
     * only selects the SMS type value.
     */
    String phone;
    String trankey;

    //网络请求管理类
    RequestTaskManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        trankey = intent.getStringExtra("trankey");
        manager = new RequestTaskManager();
        // The first captcha is requested as soon as the activity is created, before the user taps
        // anything.
        getImageCode(phone);
        et_image_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Styling is reset only when the field becomes fully empty, which undoes the red
                // error state set in sendSms1's failure path; typing over a wrong code leaves the
                // error styling in place.
                if (editable.toString().equals("")){
                    tv_code_title.setTextColor(Color.parseColor("#292929"));
                    tv_code_title.setText("请输入图片验证码");
                    et_image_code.setBackgroundResource(R.drawable.code_bg);
                }
            }
        });
    }

    /**
     * Posts phoneNo as a form field and returns at once; the result arrives on an OkHttp worker
     * thread, which is why the Bitmap is routed through mHandler. A network failure leaves the
     * current image unchanged.
     */
    private void getImageCode(String phone) {
        String url = ConstantData.URL_BASE + ConstantData.GET_VALIDIMG;
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("phoneNo", phone)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Re-enables OK, which clickEvent disables before sending the SMS request.
                    btn_ok.setClickable(true);
                    try {
                    if (response.isSuccessful()) {
                        InputStream inputStream = null;
                        inputStream = response.body().byteStream();
                        // Passed in the message for mHandler to pick up.
                        Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                        // Message what 0 is the only code mHandler acts on; decodeStream yields
                        // null when the body is not a decodable image, which clears the ImageView.
                        mHandler.obtainMessage(0, decoded).sendToTarget();
                        //关闭
                        inputStream.close();
                    }
                    } finally {
                        // Runs even if decoding throws, so the response body is released on every
                        // path.
                        response.body().close();
                    }
                }
            });
        } catch (Exception e) {
        }finally {
            // This finally runs right after enqueue, not after the response, so OK becomes
            // clickable again as soon as the request is queued.
            btn_ok.setClickable(true);
        }
    }

    /**
     * Click handlers for the three views are bound by xUtils through this annotation rather than
     * by setOnClickListener.
     */
    @Event({R.id.iv_image_refresh, R.id.btn_cancel, R.id.btn_ok})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_image_refresh:
                getImageCode(phone);
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                String imageCode = et_image_code.getText().toString().trim();
                // Whitespace-only input counts as empty after trim and produces a toast without
                // any request.
                if (imageCode.equals("")) {
                    showToast("请填写图片验证码");
                } else {
                    // Blocks repeated taps while the SMS request is in flight; it is re-enabled on
                    // success or when the refreshed image arrives after a failure.
                    btn_ok.setClickable(false);
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Example: a date formatted as 2xxx-07-09 becomes 2xxx0709, and with code
                    // "ab3k" the hashed string is phone + that date + "AB3K".
                    String year_month_day = sdf.format(date).replace("-", "");
                    String encryptStr = phone + year_month_day + imageCode.toUpperCase();
                    sendSms1(imageCode, encryptStr);
                }
                break;
        }
    }


    /**
     * trankey must be non-null. A value matching none of the six keys sends the request without
     * any SMS type entry, whose key comes from the login_smsTypes resource.
     */
    private void sendSms1( String imageCode, String encryptStr){
        HashMap<String, Object> values = new HashMap<>();
        values.put("phoneNo", phone);
        values.put("imgCode", imageCode);
        values.put("encryptStr", MD5Util.getMD5String(encryptStr));
        if (trankey.equals("FastRegistration")) {
            values.put(getResources().getString(R.string.login_smsTypes), "register_code");
        } else if (trankey.equals("forgetpassword")) {
            values.put(getResources().getString(R.string.login_smsTypes), "forgetPassword_code");
        } else if (trankey.equals("smsverification")) {
            values.put(getResources().getString(R.string.login_smsTypes), "sms_login");
        } else if (trankey.equals("OriginalPhone")) {
            values.put(getResources().getString(R.string.login_smsTypes), "updatePhone_code");
        } else if (trankey.equals("WithDrawalsSend")) {
            values.put(getResources().getString(R.string.login_smsTypes), "withdraw_code");
        }else if (trankey.equals("SmsPassword")) {
            values.put(getResources().getString(R.string.login_smsTypes), "updatePhone_verify_code");
        }
        manager.requestDataByPost(this,true, ConstantData.SEND_TEL_SMS,"sendsms",values,new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                super.onSuccess(result, value);
                BaseResp info = JsonUtil.toBean(result.toString(),BaseResp.class);
                // Only a "Y" flag sets result 18 for the caller and closes the screen; any other
                // flag on this path does nothing further.
                if (info.getSuccessFlag().equals("Y")){
                    setResult(18,null);
                    btn_ok.setClickable(true);
                    finish();
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                super.onFailure(result, tag, errorCode);
                // Any error code other than this one is treated as a wrong image code and shown
                // with red title text and the error background.
                if (errorCode.equals("API-CHAOAICAI-0003")) {//短信参数错误
                    showToast(result.toString());
                }else{//图片验证码错误
                    tv_code_title.setTextColor(Color.parseColor("#f46f4f"));
                    tv_code_title.setText("图片验证码输入错误");
                    et_image_code.setBackgroundResource(R.drawable.code_bg_error);
                }
                // A new captcha is fetched after either kind of failure, and its response
                // re-enables OK.
                getImageCode(phone);
            }
        });
    }

    /**
     * Sends the same fields as query-string parameters through xUtils and HttpUtil instead of
     * RequestTaskManager; it has no SmsPassword branch.
     */
    private void sendSms(String imageCode, String encryptStr) {
        RequestParams params = new RequestParams(ConstantURL.URL_REGISTER_VERIFICATION_NEW);
        params.addQueryStringParameter(getResources().getString(R.string.login_phoneNos), phone);
        params.addQueryStringParameter("imgCode", imageCode);
        params.addQueryStringParameter("encryptStr", MD5Util.getMD5String(encryptStr));
        if (trankey.equals("FastRegistration")) {
            params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), "register_code");
        } else if (trankey.equals("forgetpassword")) {
            params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), "forgetPassword_code");
        } else if (trankey.equals("smsverification")) {
            params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), "sms_login");
        } else if (trankey.equals("OriginalPhone")) {
            params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), "updatePhone_code");
        } else if (trankey.equals("WithDrawalsSend")) {
            params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), "withdraw_code");
        }
        //http请求处理接口
        Handler handlersms = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //请求返回，回调1，请求发生异常，回调-1

                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    BaseResp info = JsonUtil.toBean(objReturn, BaseResp.class);
                    String successFlag = info.getSuccessFlag();
                    // A missing or non-"Y" flag is shown as a wrong image code and triggers a new
                    // image.
                    if (!"Y".equals(successFlag)) {
                        tv_code_title.setTextColor(Color.parseColor("#f46f4f"));
                        tv_code_title.setText("图片验证码输入错误");
                        et_image_code.setBackgroundResource(R.drawable.code_bg_error);
                        getImageCode(phone);
                    }else{
                        setResult(18,null);
                        finish();
                    }
                } else if (-1 == msg.what) {
                    showToastNet(getString(R.string.request_exception));
                } else {
                    showToastNet(getString(R.string.request_fail));
                }
            }
        };
        HttpUtil.getInstance().send(VerificationCodeActiviry.this, params, handlersms);
    }

    /**
     * 更新UI线程
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mHandler is created with the activity on the main thread, so the ImageView is
            // updated there.
            if(msg.what==0){
                iv_image_code.setImageBitmap((Bitmap) msg.obj);
            }
        }
    };

}
