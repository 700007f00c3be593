/*
 * Groups integer codes. REQUEST_RESPONSE_CODE values become Message.what in RequestTask and are
 * matched in RequestHandler to choose failure text. DATA_TYPE_CODE holds separate flags numbered 1
 * to 7.
 */
package com.evderio.chaoaicai.constant;

/**
 * 功能介绍:所需key
 */
public class KeySetUtils {

    /**  http请求成功或失败的回调值   */
    public static class REQUEST_RESPONSE_CODE{
        //网络请求成功
        public static final int NETWORK_GET_DATA_SUCCESS=0X200;
        //网络连接失败
        public static final int NETWORK_CONNET_FAIL=0X400;
        //网络连接超时
        public static final int NETWORK_CONNET_TIMEOUT=0X401;
        //网络连接请求频繁
        public static final int NETWORK_CONNET_PEFRUSH=0X403;
    }

    /** 数据类型标记  */
    public static class DATA_TYPE_CODE{
        public static final int GET_BASE_URL=0X1;
        public static final int GET_WXAPPID=0X2;
        public static final int GET_WXAPPSECRET=0X3;
        public static final int GET_UMENG_APPKEY=0X4;
        public static final int GET_UMENG_APPSECRET=0X5;
        public static final int GET_QQAPPID=0X6;
        public static final int GET_QQAPPKEY=0X7;

    }
}
