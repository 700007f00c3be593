/*
 * Runs one network request on an AsyncTask. doInBackground passes the URL, request type, first
 * parameter map, handler, tag and cache settings to NewNetManager and returns its result.
 * onPostExecute then converts that result into a Message and sends it to the handler. The Message
 * carries a status code in what, the result in obj and the tag under "arg0", which RequestHandler
 * unpacks. Caching is on only when the constructor receives a non-zero timeStamp.
 */
package com.evderio.chaoaicai.network;

import static com.evderio.chaoaicai.constant.KeySetUtils.REQUEST_RESPONSE_CODE.NETWORK_CONNET_FAIL;
import static com.evderio.chaoaicai.constant.KeySetUtils.REQUEST_RESPONSE_CODE.NETWORK_GET_DATA_SUCCESS;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;

import java.util.Map;

/**
 * 功能介绍:异步任务处理网络请求
 */
public class RequestTask extends AsyncTask<Map<String, Object>, Void, Object> {

    //未做下载处理，建议使用：true
    private boolean isShowProgressBar = true;
    // 链接,context,请求的tag,回调handler
    private String url;
    private Context context;
    private String tag;
    private Handler mHandler;
    private int requestType;
    private boolean isRun;
    // 缓存时间
    private long timeStamp;
    private String tempUrl;
    // true:加入缓存方式
    private boolean isNeedCache = false;


    //异步请求任务,不加入缓存
    public RequestTask(Context context, boolean isShowProgressBar,
                       String tag, String url, int requestType, Handler handler, boolean isRun) {

        // Passing 0 as timeStamp and null as tempUrl keeps caching off.
        this(context, isShowProgressBar, tag, url, requestType, handler, 0, isRun, null);
    }
    //异步请求添加缓存方式
    public RequestTask(Context context, boolean isShowProgressBar,
                       String tag, String url, int requestType, Handler handler, long timeStamp,
                       boolean isRun, String tempUrl) {
        this.context = context;
        this.isShowProgressBar = isShowProgressBar;
        this.tag = tag;
        this.url = url;
        this.requestType = requestType;
        this.mHandler = handler;
        // A zero timeStamp leaves isNeedCache false and the field at its default of 0.
        if (timeStamp != 0) {
            isNeedCache = true;
            this.timeStamp = timeStamp;
        }
        this.isRun = isRun;
        this.tempUrl = tempUrl;
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Map<String, Object>... params) {

        // Only the first map is used; with no maps, null is passed on.
        Map<String, Object> map = null;
        if (null != params && params.length > 0) {
            map = params[0];
        }

        //处理网络请求结果
        Object reslut = NewNetManager.getInstant(context).sendJsonRequestFromOkHttpClient(context, requestType, url, map, mHandler, tag, isNeedCache, timeStamp, tempUrl);

        return reslut;
    }

    @Override
    protected void onPostExecute(Object result) {

        //请求执行结果
        Message msg = null;
         // A null, blank or "null" result is reported as a connection failure.
         if (CommonFunctionUtils.isEmpty(result)) {//连接失败
            msg = CommonFunctionUtils.getMessage(NETWORK_CONNET_FAIL, result, tag);
    } else if ("1027".equals(result) || "1025".equals(result)) {
            // Only the exact strings "1027" and "1025" reach this branch. The number becomes
            // msg.what with a null obj, which in RequestHandler matches no network error code and
            // so leads to its failure callbacks.
            int reCode = Integer.parseInt(result.toString());
            msg = CommonFunctionUtils.getMessage(reCode, null, tag);

        } else { //成功
            msg = CommonFunctionUtils.getMessage(NETWORK_GET_DATA_SUCCESS, result, tag);
        }

        // Without a handler the result is dropped.
        if (null != mHandler) {
           mHandler.sendMessage(msg);
        }

    }


    protected Handler getmHandler() {
        return mHandler;
    }


}
