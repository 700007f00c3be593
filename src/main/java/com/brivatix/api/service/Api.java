/*
 * Declares the asynchronous endpoint calls of the client API, all generic in the parsed result
 * type T. Every method takes a CoreCallbackListener that later receives an ApiResponse<T> or an
 * error, and a Type that tells the implementation what to parse the JSON body into. Methods that
 * take a Map pass its entries on as request parameters, while the others take each parameter as a
 * separate string.
 */
package com.brivatix.api.service;

import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;

import java.lang.reflect.Type;
import java.util.Map;

import org.xutils.common.Callback;

public interface Api <T> {
    //产品列表
    void queryAllLoanInfo(String loanType, String conditionType, String conditionStatus, String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    //资产详情
    void assetsDetail(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps);
    /**
     * The investment parameters arrive in paramsMaps, and the implementation adds the session
     * fields itself.
     */
    void invest(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps);
    void queryBorrower(String loanId, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    /**
     * loadId is sent to the server under the key loanId.
     */
    void queryInvestRrecord(String loadId, String loanType, String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    void queryLoanPack(String loanId, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    void queryLoanInfo(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps);
    /**
     * The values are passed as strings and sent without any emptiness check.
     */
    void computeIncome(String loanId, String loanType, String redId, String investAmount, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    void queryRepaymentPlan(String loanId, String loanType, String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    //资产列表展示
    void assetsShow(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps);
    //app充值接口
    void appRecharge(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps);
    /**
     * htmlUrl is sent as a request parameter to a fixed endpoint.
     */
    void appCommon(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, String htmlUrl);
    /**
     * This is the only method that returns a handle, so its caller can cancel the request.
     */
    Callback.Cancelable leftDrawNum(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    void drawPrize(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    /**
     * An empty pageNo or pageSize is rejected with error code 1000 before anything is sent.
     */
    void prizeRecord(String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    //获取区分资讯信息的消息列表
    void queryCoinMessage(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    //信息列表
    void noticeList(String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    //信息详情
    void noticeMessage(String innerMessageId, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    //資訊更多列表
    void queryMoreCoinMessage(String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    //资产详情(按月)
    void trade(String year, String month, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    //通用分享链接
    void commonShare(String shareType, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
    //分享
    void shared(String channel, String shareType, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken);
}
