package com.evderio.chaoaicai.network;

/**
 * 功能描述:网络请求结果回调
 */
public interface IRequestHandler {
    /**
     * <p>方法说明:成功的回调函数(完整 基础业务判断-)</p>
     * @param result     返回结果
     * @param successMsg 提示消息
     */
    public void onSuccess(Object result,String successMsg);


    /**
     * RequestHandler calls both onSuccess overloads for every success, two-argument first.
     * Override whichever one you need.
     */
    public void onSuccess(Object result, String successMsg, String tag);
    /**
     * <p>方法说明:失败的回调函数(完整 基础业务判断-)(参数:错误编码)</p>
     * @param result     返回的消息结果
     * @param tag        请求标记
     * @param errorCode  错误对应的code
     */
    public void onFailure(Object result, String tag, String errorCode);

    public void onFailure(Object result, String tag, String errorCode, Object modle);

    public void onFailure(Object result);

    public void onFailure(Object result, String tag);



}
