/*
 * Singleton wrapper over the xUtils HttpManager that posts requests and turns each outcome into a
 * Message on the caller's Handler. The send helpers add userId, and optionally the stored login
 * token and a fresh random serial number, as query parameters. send then checks connectivity, sets
 * the timeout and retry count, and posts. A successful body reaches the handler as what 1 unless
 * its error code marks an abnormal login; in that case the login screen opens and no message is
 * sent. Failures carry an ApiReturnCode code and message.
 */
package com.brivatix.common.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.CommonBaseMethod;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.NetworkUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.BaseResp;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    private static HttpManager httpManager;
    private static HttpUtil httpUtil;

    /**
     * Both static fields are created and assigned inside the class lock, so concurrent first calls
     * build one instance.
     */
    public static HttpUtil getInstance() {
        synchronized (HttpUtil.class) {
            if (httpUtil == null) {
                httpUtil = new HttpUtil();
                httpManager = x.http();
            }
        }
        return httpUtil;
    }

     /**
      * Returns the same singleton as the no-argument form; the context is not used.
      */
     public static HttpUtil getInstance(Context context) {
        synchronized (HttpUtil.class) {
            if (httpUtil == null) {
                httpUtil = new HttpUtil();
                httpManager = x.http();
            }
        }
        return httpUtil;
    }

    private void success(Context mContext, Handler handler, String response) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = response;
        // The response is parsed as a BaseResp only to check its error code. The handler still
        // receives the raw string.
        if (checkAbnormalLogin(mContext,JsonUtil.toBean(response, BaseResp.class))){
            handler.sendMessage(msg);
        }
    }

    private boolean checkAbnormalLogin(Context mContext,BaseResp baseResp) {
        // On this error code, the context is cast to BaseActivity to open the login screen, so it
        // must be one. Returning false stops the success message.
        if ("API-CHAOAICAI-0005".equals(baseResp.getErrorCode())){
            Bundle bundle = new Bundle();
            bundle.putBoolean("abnormalLogin", true);
            bundle.putString("abnormalLoginMsg", baseResp.getErrorMsg());
            CommonBaseMethod.IS_SHOW_ABNORMAL_LOGIN = true;
            ((BaseActivity)mContext).openActivity(LoginActivity.class, bundle);
            return false;
        }
        return true;
    }

    private void failure(Context context, Handler handler, int code, String message) {
        Message msg = Message.obtain();
        // sendMessage queues the message for the handler's thread. what holds the failure code and
        // obj holds its message text.
        msg.what = code; //0异常/1001取消/1002网络异常/-1 网络断开了
        msg.obj = message;
        handler.sendMessage(msg);
    }

    public void sendLogin(Context context, RequestParams params, Handler handler){
        // Null params are replaced here, so these wrappers accept null while send itself does not.
        params = defaultUserId(context,params);
        params.addQueryStringParameter(
               "loginToken", SharePrefUtil.getString(context, context.getResources().getString(R.string.login_loginToken), "")
        );
        send(context,params,handler);
    }

    public void sendUUID(Context context, RequestParams params, Handler handler){
        params = defaultUserId(context,params);
        // A new random serial is generated on each call.
        params.addQueryStringParameter(
                "serialNo", UUID.randomUUID().toString()
        );
        send(context,params,handler);
    }

    public void sendLoginUUID(Context context, RequestParams params, Handler handler){
        params = defaultUserId(context,params);
        params.addQueryStringParameter(
                "loginToken", SharePrefUtil.getString(context, context.getResources().getString(R.string.login_loginToken), "")
        );
        params.addQueryStringParameter(
                "serialNo", UUID.randomUUID().toString()
        );
        send(context,params,handler);
    }

    private RequestParams defaultUserId(Context context, RequestParams params) {
        if (params==null) {
            params = new RequestParams();
        }
        params.addQueryStringParameter(
                "userId", SharePrefUtil.getString(context, context.getResources().getString(R.string.login_userIds), "")
        );
        return params;
    }

    public void send(final Context context, RequestParams params, final Handler handler) {
        final Boolean haveNetwork = NetworkUtil.isNetworkAvailable(context);
        if (haveNetwork) {
            /**
             * 连接和错误重试的配置
             */
            params.setConnectTimeout(HttpConfig.CONFIG_TIMEOUT);
            // Retry counts of 2 or less are forced to CONFIG_REQUEST_RETRY_COUNT, which is 0,
            // while counts of 3 or more are kept. A caller's 5 stays 5, and a 2 becomes 0.
            if (params.getMaxRetryCount()<=2) {
                params.setMaxRetryCount(HttpConfig.CONFIG_REQUEST_RETRY_COUNT);
            }

            // Callbacks from this post feed success or failure, which reach the caller only
            // through its Handler.
            httpManager.post(params,new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        failure(context, handler, ApiReturnCode.API_RETURN_ERROR_B, ApiReturnCode.API_RETURN_ERROR_B_MSG);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // HTTP errors report code 0 with the exception message. Other errors use
                        // fixed ApiReturnCode codes.
                        if (ex instanceof HttpException) { // 网络错误
                            failure(context, handler, 0, ex.getMessage());
                        } else { // 其他错误
                            if (!haveNetwork) {
                                failure(context, handler, ApiReturnCode.API_RETURN_ERROR_FAILE, ApiReturnCode.API_RETURN_ERROR_FAILE_MSG);
                            } else {
                                failure(context, handler, ApiReturnCode.API_RETURN_ERROR_C, ApiReturnCode.API_RETURN_ERROR_C_MSG);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        success(context, handler, result);
                    }

                }
            );
        } else {
            // With no network, the request is never posted and the failure is reported at once.
            failure(context, handler, ApiReturnCode.API_RETURN_ERROR_FAILE, ApiReturnCode.API_RETURN_ERROR_FAILE_MSG);
        }
    }

    /**
     * 上传文件
     *
     * @param context
     * @param file
     * @param url
     * @param handler
     * @throws IOException
     */
    public void upload(final Context context, File file, String url,  final Handler handler) throws IOException {
        // Uploads skip the network check and the retry and timeout settings, and go through
        // x.http() directly. They share the same success and failure reporting, including the
        // abnormal-login check.
        RequestParams params = new RequestParams(url);
        // 加入文件
        params.setMultipart(true);
        params.addBodyParameter("enctype", "multipart/form-data");
        params.addBodyParameter("uploadFile", file);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                success(context,handler,result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failure(context, handler, ApiReturnCode.API_RETURN_ERROR_C, ApiReturnCode.API_RETURN_ERROR_C_MSG);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                failure(context, handler, ApiReturnCode.API_RETURN_ERROR_B, ApiReturnCode.API_RETURN_ERROR_B_MSG);
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
