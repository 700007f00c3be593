/*
 * Holds the integer codes and user-facing messages that ApiImpl passes to
 * CoreCallbackListener.onFailure or puts into a successful ApiResponse.
 */
package com.brivatix.api.base;

public class ApiReturnCode {
    // timeout
    public static final int API_RETURN_ERROR_TIMEOUT = 0;
    public static final String API_RETURN_ERROR_TIMEOUT_MSG = "请求超时";
    // faile
    public static final int API_RETURN_ERROR_FAILE = -1;
    public static final String API_RETURN_ERROR_FAILE_MSG = "与网络断开了";
    //empty
    public static final int API_RETURN_ERROR_A = 1000;
    public static final String API_RETURN_ERROR_A_MSG = "必填参数不能为空";
    // ok
    public static final int API_RETURN_A = 1;
    public static final String API_RETURN_A_MSG = "请求成功";
    // abnormal
    public static final int API_RETURN_ERROR_B = 1001;
    public static final String API_RETURN_ERROR_B_MSG = "";
    // neterror
    public static final int API_RETURN_ERROR_C = 1002;
    public static final String API_RETURN_ERROR_C_MSG = "网络异常";
    //json return abnormal
    public static final String API_RETURN_B_MSG = "服务器开了个小差!";
    //登入状态异常
    public static final int API_RETURN_ERROR_D = 1003;
    /**
     * Not final: ApiImpl overwrites it with the server's message each time it reports
     * API_RETURN_ERROR_D.
     */
    public static String API_RETURN_ERROR_D_MSG = "";
}
