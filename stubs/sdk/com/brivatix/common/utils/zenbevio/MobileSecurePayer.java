/*
 * Stand-in for the mobile payment SDK's entry MobileSecurePayer, which no registry the build can
 * reach serves. pay(...) hands the signed order (a JSON string) to the payment service and, when
 * the pay screen closes, sends the result to the caller's Handler as a Message whose what is the
 * code the caller gave and whose obj is a JSON string with ret_code, ret_msg and, for a done
 * payment, result_pay. The payment service is not here, so nothing is paid: the answer is
 * ret_code "1006" (the user left without paying). Only a test can make it answer paid, through
 * setAnswerPaid(true): then the answer is ret_code "0000" with result_pay "SUCCESS" and the
 * order's partner, number, date and amount.
 */
package com.brivatix.common.utils.zenbevio;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    private static volatile boolean answerPaid = false;

    /** For tests only: makes later pay(...) calls answer paid (true) or unpaid (false). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * @param content  the signed order, as a JSON string
     * @param callback the Handler the result goes to
     * @param what     the Message code of the result
     * @param activity the activity the pay screen would open from
     * @param isTest   whether the SDK's test environment is used
     * @return whether the payment was started
     */
    public boolean pay(String content, Handler callback, int what, Activity activity, boolean isTest) {
        if (callback == null) {
            return false;
        }
        String result = answerPaid ? paidResult(content) : unpaidResult();
        callback.sendMessage(callback.obtainMessage(what, result));
        return true;
    }

    private static String unpaidResult() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("ret_code", "1006");
            ret.put("ret_msg", "用户中途取消支付操作");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return ret.toString();
    }

    private static String paidResult(String content) {
        JSONObject order;
        try {
            order = new JSONObject(content == null ? "{}" : content);
        } catch (JSONException e) {
            order = new JSONObject();
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("ret_code", "0000");
            ret.put("ret_msg", "交易成功");
            ret.put("result_pay", "SUCCESS");
            String[] echoed = {"oid_partner", "no_order", "dt_order", "money_order"};
            for (String key : echoed) {
                if (order.has(key)) {
                    ret.put(key, order.optString(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return ret.toString();
    }
}
