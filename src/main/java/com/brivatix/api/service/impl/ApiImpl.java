/*
 * Implements Api on top of the xUtils HTTP manager, turning each endpoint call into a POST whose
 * parameters go in the query string. Methods either fill RequestParams and call send directly, or
 * collect their parameters in a map for sendLoginUUID, which adds the stored userId and loginToken
 * plus a fresh serialNo. send posts once with the configured connect timeout. A returned body goes
 * through success, where it is parsed with the caller's typeToken and screened by
 * checkAbnormalLogin, while errors go to failure. failure reports a generic disconnected code
 * instead of the real one whenever the device has no network.
 */
package com.brivatix.api.service.impl;

import android.content.Context;

import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.api.service.Api;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpConfig;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.NetworkUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BaseResp;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApiImpl<T> implements Api<T> {

    /**
     * Used to read the stored login values and string resources, and by failure to check
     * connectivity.
     */
    private Context mContext;
    private HttpManager httpManager;

    public ApiImpl(Context mContext) {
        this.mContext = mContext;
        // Obtained once; every request from this instance goes through this manager's post.
        this.httpManager = x.http();
    }

    @Override
    public void queryAllLoanInfo(String loanType, String conditionType, String conditionStatus, String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        // This goes through send directly, so no userId, loginToken or serialNo is attached.
        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERY);
        params.addQueryStringParameter("loanType", loanType);
        params.addQueryStringParameter("conditionType", conditionType);
        params.addQueryStringParameter("conditionStatus", conditionStatus);
        params.addQueryStringParameter("pageNo", pageNo);
        params.addQueryStringParameter("pageSize", pageSize);
        send(params, listener, typeToken);
    }

    /**
     * Posts asynchronously and returns the xUtils Cancelable. Within this class, only leftDrawNum
     * passes that handle on to its caller. The listener hears back later through success or
     * failure, both called from the xUtils callback below.
     */
    public Callback.Cancelable send(RequestParams params, final CoreCallbackListener<ApiResponse<T>> listener, final Type typeToken) {
        params.setConnectTimeout(HttpConfig.CONFIG_TIMEOUT);//连接超时时间
        // With retries switched off, each call makes a single attempt and any error goes straight
        // to onError.
        params.setMaxRetryCount(0);
        Callback.Cancelable mCancelable = httpManager.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The HTTP status code and message are passed on as-is. The response body is not
                // used.
                if (throwable instanceof HttpException) {  //网络错误
                    HttpException httpEx = (HttpException) throwable;
                    // If the device is offline at this moment, failure replaces this status with
                    // API_RETURN_ERROR_FAILE.
                    failure(listener, httpEx.getCode(), httpEx.getMessage());
                } else { //其他错误
                    // Timeouts and every other non-HTTP throwable end up here as code -1; this
                    // path never yields API_RETURN_ERROR_TIMEOUT.
                    failure(listener, ApiReturnCode.API_RETURN_ERROR_FAILE, ApiReturnCode.API_RETURN_ERROR_FAILE_MSG);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                success(result, listener, typeToken);
            }
        });
        return mCancelable;
    }

    /**
     * Builds a request that carries the current session. Every caller entry is copied except
     * userId and loginToken, which are always taken from shared preferences, so a caller cannot
     * override them. A null paramsMaps is allowed and yields only the three added fields. Example:
     * {pageNo=1, userId=x} is sent as pageNo=1, userId=<stored>, loginToken=<stored>,
     * serialNo=<new uuid>.
     */
    private Callback.Cancelable sendLoginUUID(String url, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps) {
        RequestParams params = new RequestParams(url);
        if (paramsMaps != null) {
            Iterator iter = paramsMaps.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String mapKey = (String) entry.getKey();
                if (!"userId".equals(mapKey) && !"loginToken".equals(mapKey)) {
                    params.addQueryStringParameter((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }
        // The preference keys come from string resources, with "" passed as the default; the
        // request is sent even when no login is stored.
        params.addQueryStringParameter("userId", SharePrefUtil.getString(mContext, mContext.getResources().getString(R.string.login_userIds), ""));
        params.addQueryStringParameter("loginToken", SharePrefUtil.getString(mContext, mContext.getResources().getString(R.string.login_loginToken), ""));
        // A new random UUID is generated for each call, so two requests with identical parameters
        // still differ in serialNo.
        params.addQueryStringParameter("serialNo", UUID.randomUUID().toString());
        Callback.Cancelable mCancelable = send(params, listener, typeToken);
        return mCancelable;
    }

    /**
     * Wraps the parsed object as a success with code API_RETURN_A, its message, and the object in
     * obj. This is reached only after checkAbnormalLogin passes, so any other server errorCode
     * still arrives through onSuccess, and the caller must read it from obj.
     */
    private void convertResponse(CoreCallbackListener<ApiResponse<T>> listener, T tJsonBean) {
        BaseResp baseResp = (BaseResp) tJsonBean;
        ApiResponse<T> result = new ApiResponse<T>();
        result.setCode(ApiReturnCode.API_RETURN_A);
        result.setMsg(ApiReturnCode.API_RETURN_A_MSG);
        result.setObj(tJsonBean);
        listener.onSuccess(result);
    }

    private void success(String result, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        // typeToken must describe a BaseResp subtype, or the cast on the next line throws
        // ClassCastException inside the HTTP callback.
        T tJsonBean = JsonUtil.toBean(result, typeToken);
        BaseResp baseResp = (BaseResp) tJsonBean;
        // A false result means onFailure has already been called, so the listener is not also told
        // of success.
        if (checkAbnormalLogin(mContext, baseResp, listener)) {
            convertResponse(listener, tJsonBean);
        }
    }

    /**
     * Diverts the one server error code checked below to API_RETURN_ERROR_D, using the server's
     * errorMsg as the message, and returns false. Every other response returns true.
     */
    private boolean checkAbnormalLogin(Context mContext, BaseResp baseResp, CoreCallbackListener<ApiResponse<T>> listener) {
        boolean isHaveLogin = true;
        if ("API-CHAOAICAI-0005".equals(baseResp.getErrorCode())) {
            // The shared static message is overwritten before failure reads it, so anything else
            // reading API_RETURN_ERROR_D_MSG sees the most recent server message.
            ApiReturnCode.API_RETURN_ERROR_D_MSG = baseResp.getErrorMsg();
            failure(listener, ApiReturnCode.API_RETURN_ERROR_D, ApiReturnCode.API_RETURN_ERROR_D_MSG);
            isHaveLogin = false;
        }
        return isHaveLogin;
    }

    /**
     * Checks connectivity at the moment of reporting. When NetworkUtil reports no network, any
     * code is replaced by API_RETURN_ERROR_FAILE. Example: an HttpException with code 500 reaches
     * the listener as -1 with the disconnected message while offline, and as 500 while online. The
     * wildcard listener type lets it serve any listener.
     */
    private void failure(CoreCallbackListener<?> listener, int error, String errorMsg) {
        Boolean haveNetwork = NetworkUtil.isNetworkAvailable(mContext);
        if (!haveNetwork) {
            listener.onFailure(ApiReturnCode.API_RETURN_ERROR_FAILE, ApiReturnCode.API_RETURN_ERROR_FAILE_MSG);
        } else {
            listener.onFailure(error, errorMsg);
        }
    }

    /**
     * Map-based endpoints like this one go through sendLoginUUID, so any userId or loginToken
     * entries in the map are replaced by the stored session values.
     */
    @Override
    public void assetsDetail(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps) {
        sendLoginUUID(ConstantURL.URL_ASSET_DETAIL, listener, typeToken, paramsMaps);
    }

    @Override
    public void invest(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps) {
        sendLoginUUID(ConstantURL.URL_LOAN_INVEST, listener, typeToken, paramsMaps);
    }

    @Override
    public void queryInvestRrecord(String loadId, String loanType, String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYRECORD);
        // The loadId argument is sent under the key loanId.
        params.addQueryStringParameter("loanId", loadId);
        params.addQueryStringParameter("loanType", loanType);
        params.addQueryStringParameter("pageSize", pageSize);
        params.addQueryStringParameter("pageNo", pageNo);
        send(params, listener, typeToken);
    }

    @Override
    public void queryBorrower(String loanId, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYBORROWER);
        params.addQueryStringParameter("loanId", loanId);
        send(params, listener, typeToken);
    }

    @Override
    public void queryLoanPack(String loanId, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYPACK);
        params.addQueryStringParameter("loanId", loanId);
        send(params, listener, typeToken);
    }

    @Override
    public void queryLoanInfo(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps) {
        sendLoginUUID(ConstantURL.URL_LOAN_QUERYINFO, listener, typeToken, paramsMaps);
    }

    @Override
    public void computeIncome(String loanId, String loanType, String redId, String investMoney, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_INVESTMEONY);
        params.addQueryStringParameter("loanId", loanId);
        params.addQueryStringParameter("loanType", loanType);
        params.addQueryStringParameter("redId", redId);
        // investMoney is sent under the key investAmount. No session fields are added because this
        // goes through send.
        params.addQueryStringParameter("investAmount", investMoney);
        send(params, listener, typeToken);
    }

    @Override
    public void queryRepaymentPlan(String loanId, String loanType, String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYREPAYMENTPLAN);
        params.addQueryStringParameter("loanId", loanId);
        params.addQueryStringParameter("loanType", loanType);
        params.addQueryStringParameter("pageNo", pageNo);
        params.addQueryStringParameter("pageSize", pageSize);
        send(params, listener, typeToken);
    }

    @Override
    public void assetsShow(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps) {
        sendLoginUUID(ConstantURL.URL_ASSET, listener, typeToken, paramsMaps);
    }

    @Override
    public void appRecharge(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, Map<String, String> paramsMaps) {
        sendLoginUUID(ConstantURL.URL_ASSET_APPRECHARGE, listener, typeToken, paramsMaps);
    }

    @Override
    public void appCommon(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken, String htmlUrl) {
        RequestParams params = new RequestParams(ConstantURL.URL_INVITATION);
        // htmlUrl is forwarded without an emptiness check.
        params.addQueryStringParameter("htmlUrl", htmlUrl);
        send(params, listener, typeToken);
    }

    @Override
    public Callback.Cancelable leftDrawNum(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        // Returns the Cancelable so the caller can cancel the pending request. The null map means
        // only userId, loginToken and serialNo are sent.
        return sendLoginUUID(ConstantURL.URL_PRIZE_LEFTDRAWNUM, listener, typeToken, null);
    }

    @Override
    public void drawPrize(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        sendLoginUUID(ConstantURL.URL_PRIZE_DRAWPRIZE, listener, typeToken, null);
    }

    @Override
    public void prizeRecord(String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        // An empty page argument fails synchronously on the calling thread, before any request.
        // The call goes to the listener directly, so the offline substitution in failure does not
        // apply.
        if (StringUtils.isEmpty(pageSize) || StringUtils.isEmpty(pageNo)) {
            listener.onFailure(ApiReturnCode.API_RETURN_ERROR_A, ApiReturnCode.API_RETURN_ERROR_A_MSG);
        } else {
            // The page values go through sendLoginUUID, so unlike noticeList this request also
            // carries the session fields.
            Map<String, String> paramsMaps = new HashMap<>();
            paramsMaps.put("pageNo", pageNo);
            paramsMaps.put("pageSize", pageSize);
            sendLoginUUID(ConstantURL.URL_PRIZE_PRIZERECORD, listener, typeToken, paramsMaps);
        }
    }

    @Override
    public void queryCoinMessage(CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        sendLoginUUID(ConstantURL.URL_APPCOINSERVICE_QUERYCOINMESSAGE, listener, typeToken, null);
    }

    @Override
    public void noticeList(String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        if (StringUtils.isEmpty(pageSize) || StringUtils.isEmpty(pageNo)) {
            listener.onFailure(ApiReturnCode.API_RETURN_ERROR_A, ApiReturnCode.API_RETURN_ERROR_A_MSG);
        } else {
            // This list goes through send directly and carries no session fields.
            RequestParams params = new RequestParams(ConstantURL.URL_INNERMESSAGEAPI_NOTICELIST);
            params.addQueryStringParameter("pageNo", pageNo);
            params.addQueryStringParameter("pageSize", pageSize);
            send(params, listener, typeToken);
        }
    }

    @Override
    public void noticeMessage(String innerMessageId, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        // Rejects an empty id synchronously with API_RETURN_ERROR_A; nothing is sent.
        if (StringUtils.isEmpty(innerMessageId)) {
            listener.onFailure(ApiReturnCode.API_RETURN_ERROR_A, ApiReturnCode.API_RETURN_ERROR_A_MSG);
        } else {
            RequestParams params = new RequestParams(ConstantURL.URL_INNERMESSAGEAPI_NOTICEMESSAGE);
            params.addQueryStringParameter("innerMessageId", innerMessageId);
            send(params, listener, typeToken);
        }
    }

    @Override
    public void queryMoreCoinMessage(String pageNo, String pageSize, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        if (StringUtils.isEmpty(pageSize) || StringUtils.isEmpty(pageNo)) {
            listener.onFailure(ApiReturnCode.API_RETURN_ERROR_A, ApiReturnCode.API_RETURN_ERROR_A_MSG);
        } else {
            Map<String, String> paramsMaps = new HashMap<>();
            paramsMaps.put("pageNo", pageNo);
            paramsMaps.put("pageSize", pageSize);
            // Like prizeRecord, this paged request carries the session fields.
            sendLoginUUID(ConstantURL.URL_APPCOINSERVICE_QUERYMORECOINMESSAGE, listener, typeToken, paramsMaps);
        }
    }

    @Override
    public void trade(String year, String month, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        // Proceeds only when both values are non-empty; otherwise API_RETURN_ERROR_A has already
        // been reported. Example: if year is set and month is empty, the listener gets one
        // onFailure call and no request is made.
        if (checkParamsEmpty(listener, year, month)) {
            Map<String, String> paramsMaps = new HashMap<>();
            paramsMaps.put("year", year);
            paramsMaps.put("month", month);
            sendLoginUUID(ConstantURL.URL_ASSETSMANAGEMENT_TRADE, listener, typeToken, paramsMaps);
        }
    }

    /**
     * Returns true when every argument is non-empty. It stops at the first empty argument, reports
     * API_RETURN_ERROR_A once through the listener and returns false. A call with no arguments
     * after the listener returns true.
     */
    private boolean checkParamsEmpty(CoreCallbackListener<ApiResponse<T>> listener, String... paramsNum) {
        boolean mFlag = false;
        if (paramsNum.length > 0) {
            for (String paramString : paramsNum) {
                if (StringUtils.isEmpty(paramString)) {
                    listener.onFailure(ApiReturnCode.API_RETURN_ERROR_A, ApiReturnCode.API_RETURN_ERROR_A_MSG);
                    return mFlag;
                }
            }
        }
        return true;
    }

    @Override
    public void commonShare(String shareType, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        // An empty shareType yields one onFailure call and no request.
        if (checkParamsEmpty(listener, shareType)) {
            Map<String, String> paramsMaps = new HashMap<>();
            paramsMaps.put("shareType", shareType);
            sendLoginUUID(ConstantURL.URL_APPCOMMON_COMMONSHARE, listener, typeToken, paramsMaps);
        }
    }

    @Override
    public void shared(String channel, String shareType, CoreCallbackListener<ApiResponse<T>> listener, Type typeToken) {
        if (checkParamsEmpty(listener, channel, shareType)) {
            Map<String, String> paramsMaps = new HashMap<>();
            paramsMaps.put("channel", channel);
            paramsMaps.put("shareType", shareType);
            // Both values are sent together with the session fields via sendLoginUUID, as in
            // commonShare.
            sendLoginUUID(ConstantURL.URL_PRIZE_SHARED, listener, typeToken, paramsMaps);
        }
    }
}
