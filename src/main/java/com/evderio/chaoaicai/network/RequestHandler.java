package com.evderio.chaoaicai.network;

import static com.evderio.chaoaicai.constant.KeySetUtils.REQUEST_RESPONSE_CODE.NETWORK_CONNET_FAIL;
import static com.evderio.chaoaicai.constant.KeySetUtils.REQUEST_RESPONSE_CODE.NETWORK_CONNET_PEFRUSH;
import static com.evderio.chaoaicai.constant.KeySetUtils.REQUEST_RESPONSE_CODE.NETWORK_CONNET_TIMEOUT;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.constant.LogUtils;

/**
 *
 * 功能描述: 默认参数(code,result)
 */
public class RequestHandler extends Handler implements IRequestHandler {

    /**
     * <p>方法说明:处理网络请求响应结果</p>
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        //获取请求响应结果
        int code = msg.what;
        // getData() never returns null here, and getString yields null when the sender passed no
        // tag.
        Bundle bundle = msg.getData();
        Object object = msg.obj;

        //获取请求的tag
        String tag = null;
        if (null != bundle) {
            // The tag is the first string given to CommonFunctionUtils.getMessage and is stored
            // under "arg0".
            tag = bundle.getString("arg0");
        }

        //错误提示
        String errorStr = null;

        //连接失败
        if (code == NETWORK_CONNET_FAIL) {
            errorStr = "网络连接失败,请检查网络";

        } else if (code == NETWORK_CONNET_TIMEOUT) {//连接超时
            errorStr = "网络连接超时,请重试";

        } else if (code == NETWORK_CONNET_PEFRUSH) {
            errorStr = "连接服务器失败,请重试";//连接服务器失败

        } else if (CommonFunctionUtils.isEmpty(object)) {
            errorStr = "操作失败,请重试";

        }

        //无错误提示或有返回数据时解析数据,否则回调onFailure()
        if (CommonFunctionUtils.isEmpty(errorStr)) {
            handleData(object, tag);
        } else {

            // A non-null body is always parsed, even when errorStr was set. Only a null body is
            // reported with the error text.
            if (object!=null) {
                handleData(object, tag);
            }else
            {
                // Network-level failures pass an empty errorCode and modle, while server failures
                // pass the raw body as modle.
                checkFailure(errorStr, tag, "", "");
            }

        }
    }

    /**
     * <p>方法说明:未被解析的请求数据(result)</p>
     * @param object
     * @param tag
     */
    private void handleData(Object object, String tag) {

        try {
            //数据解析
           JSONObject jsonObject = JSON.parseObject(object.toString());
            if (jsonObject == null) throw new JSONException("empty response body");

            // successFlag, errorMsg and errorCode go through toString() and accept any type.
            String success = CommonFunctionUtils.getValueByKey(jsonObject, "successFlag").toString();
            String messageStr = CommonFunctionUtils.getValueByKey(jsonObject, "errorMsg").toString();
            String errorCode = CommonFunctionUtils.getValueByKey(jsonObject, "errorCode").toString();

            //是否请求成功
            if (CommonFunctionUtils.isEmpty(success) || !"Y".equals(success)) {//请求失败
                if (CommonFunctionUtils.isEmpty(messageStr)) {
                    messageStr = "无相关错误信息";
                }
                // The full response text goes as modle, so listeners can read fields beyond
                // errorMsg.
                checkFailure(messageStr, tag,errorCode,object.toString());
            } else {//请求成功
                // On success the message passed on is errorMsg, which is "" when the server sends
                // none.
                checkSuccess(object.toString(), messageStr, tag);
            }
        } catch (JSONException e) {
            // Parse errors reach listeners in the same shape as network failures: empty errorCode
            // and modle.
            LogUtils.logE(e.getLocalizedMessage());
            checkFailure("数据解析出错", tag,"","");
        }
    }

    /**
     * <p>方法说明:成功的回调函数</p>
     * @param result
     * @param successMsg
     */
    @Override
    public void onSuccess(Object result,String successMsg) {

    }

    /**
     * <p>功能描述:网络请求成功，数据验证成功(利用等级：完整 基础业务判断 。默认参数(result)</p>
     *
     * @param result       返回的消息结果
     * @param successStr   提示消息
     * @param tag          请求标记
     */
    @Override
    public void onSuccess(Object result, String successStr,String tag) {

    }
    /**
     * <p>方法说明:失败的回调函数</p>
     * @param result
     */
    @Override
    public void onFailure(Object result) {

    }

    /**
     * <p>功能描述:回调函数(利用等级：完整 基础业务判断 。默认参数(result,tag))</p>
     *
     * @param result    返回的消息内容
     * @param tag       变量标记
     */
    @Override
    public void onFailure(Object result,String tag) {

    }

    /**
     * <p>功能描述:基础处理函数(利用等级：高级 一般 自定义错误码。默认参数(result,tag))(参数：错误码)</p>
     *
     * @param result    返回的消息内容
     * @param tag       变量标记
     * @param errorCode 错误对应的code
     */
    @Override
    public void onFailure(Object result,String tag,String errorCode){

    }

    /**
     * <p>功能描述:回调函数(利用等级：完整 基础业务判断 。默认参数(result,tag))(参数：错误码)</p>
     *
     * @param result            返回结果
     * @param tag               变量标记
     * @param errorStr          部分错误码、自定义错误
     */
    @Override
    public void onFailure(Object result, String tag, String errorStr, Object modle) {

    }

    /**
     * <p>方法说明:错误回调</p>
     * @param result
     * @param tag
     * @param errorCode
     * @param modle
     */
    public void checkFailure(Object result,String tag,String errorCode,Object modle)
    {
        //参数:result
        onFailure(result);
        //参数:result,tag
        onFailure(result,tag);
        //参数(result,tag,errorCode)
        onFailure(result, tag, errorCode);
        //参数(result,tag,errorCode,modle)
        onFailure(result, tag, errorCode,modle);

    }

    /**
     * <p>方法说明:错误回调</p>
     * @param result
     * @param tag
     */
    public void checkFailure(Object result,String tag)
    {
        //参数:result
        onFailure(result);
        //参数:result,tag
        onFailure(result,tag);

    }

    /**
     * <p>方法说明:成功回调</p>
     * @param result
     * @param successMsg
     * @param tag
     */
    public void checkSuccess(Object result,String successMsg,String tag)
    {
        //参数(result,successMsg)
        onSuccess(result, successMsg);
        //参数(result,successMsg,tag)
        onSuccess(result, successMsg, tag);

    }

}
