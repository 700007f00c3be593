/*
 * Static helpers shared by the network and UI code. They cover a null, blank or "null" test that
 * the other helpers rely on, and building Handler Messages with positional string extras. They
 * also read JSON values with an empty-string fallback, mask names and phone numbers with
 * asterisks, compute a consumed-amount percentage and build a three-colour SpannableString. No
 * state is kept, so calls can come in any order.
 */
package com.evderio.chaoaicai.constant;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述:常用工具类
 */
public class CommonFunctionUtils {

    /**
     * <p>判断是否为空</p>
     *
     * @param object
     * @return
     */
    public static boolean isEmpty(Object object) {

        // True for null, for text that is blank after trimming such as "  ", and for the literal
        // text "null", so a JSON null rendered as text also counts as empty.
        return object == null || TextUtils.isEmpty(object.toString().trim()) || "null".equals(object.toString());
    }


    /**
     * <p>获取Message对象(varArgs表示传递的数据,主要处理错误提示,只能传递字符串)</p>
     *
     * @param code     消息编码
     * @param result   返回结果
     * @param varArgs  动态参数
     * @return
     */
    public static Message getMessage(int code, Object result, String... varArgs) {
        Message message = new Message();
        message.what = code;
        message.obj = result;
        if (null != varArgs) {
            int size = varArgs.length;
            if (size > 0) {
                Bundle bundle = new Bundle();
                for (int i = 0; i < size; i++) {
                    // Extras go under positional keys "arg0", "arg1" and so on; RequestHandler
                    // reads "arg0" as the request tag. With no varargs, no Bundle is attached.
                    bundle.putString("arg" + i, varArgs[i]);
                }
                message.setData(bundle);
            }
        }
        return message;
    }

    /**
     * <p>从JSONObject中根据Key取出对应的value,为空则返回""</p>
     *
     * @param result
     * @param key
     * @return
     */
    public static Object getValueByKey(JSONObject result, String key) {

        // Starts as "" so an absent key, an empty value or a JSONException all yield "", and
        // callers can call toString() on the result without a null check.
        Object value = "";
        if (result.containsKey(key)) {
            try {
                value = result.get(key);
                if (isEmpty(value)) {
                    value = "";
                }
            } catch (JSONException e) {
                LogUtils.logE(e.getLocalizedMessage());
            }
        }
        return value;
    }

    /**
     * <p>根据实名对真实姓名实现保密（如果输入1位或者空则直接返回,如果两位取前一位，四位取前两位，三位以及五位以上取头尾）</p>
     */
    public static String getRuleName(String name) {


        StringBuilder finalName = new StringBuilder();
        if (!isEmpty(name)) {

            int len = name.length();
            if (len == 1) {
                finalName.append(name);
            } else if (len == 2) {
                finalName.append(name.substring(0, 1));
                finalName.append("*");
            } else if (len == 3 || len > 4) {
                finalName.append(name.substring(0, 1));
                for (int i = 0; i < len - 2; i++) {
                    finalName.append("*");
                }
                finalName.append(name.substring(len - 1));
            } else if (len > 3) {
                finalName.append(name.substring(0, 2));

                for (int i = 0; i < len - 2; i++) {
                    finalName.append("*");
                }
            }
        }
        return finalName.toString();
    }


    /**
     * method_name:getRulPhone
     * description:获取手机号保密规则(123****7291,默认前三后四)
     */
    public static String getRulPhone(String phone) {
        return getRulPhone(phone, 3, 4);
    }


    /***
     * method_name:getRulPhone
     * description:手机号的保密规则（自定义保留头尾的几位）
     */
    public static String getRulPhone(String phone, int head, int last) {
        StringBuilder finalPhone = new StringBuilder();
        if (!isEmpty(phone)) {

            int len = phone.length();
            // Masking needs at least one hidden character. With head 3 and last 4, an 11-character
            // "12345678901" hides 4 and becomes "123****8901"; otherwise the input is returned
            // unchanged.
            if (head + last < len) {
                finalPhone.append(phone.substring(0, head));
                int pwdCount = len - (head + last);
                for (int i = 0; i < pwdCount; i++) {
                    finalPhone.append("*");
                }
                // head + pwdCount equals len - last, so this appends exactly the last `last`
                // characters.
                finalPhone.append(phone.substring(head + pwdCount));

            } else {
                finalPhone.append(phone);
            }
        }

        return finalPhone.toString();
    }


    /**
     * <p>隐藏时非空内容显示为"****",否则原样返回</p>
     *
     * @param num
     * @param isHide
     * @return
     */
    public static String hideorShowNum(String num, boolean isHide) {
        StringBuilder numBuilder = new StringBuilder();
        if (isHide) {
            if (!isEmpty(num)) {
                numBuilder.append("****");
            }
        } else {
            numBuilder.append(num);
        }

        return numBuilder.toString();
    }

    public static String getMonth(String str) {
        String month = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年mm月");

        // Text that fails to parse is logged, and "" is returned.
        try {
            Date date = sdf.parse(str);
            SimpleDateFormat sdf0 = new SimpleDateFormat("m月");
            month = sdf0.format(date);

        } catch (ParseException e) {
            LogUtils.logI("str error：" + str);
        }
        return month;
    }


    public static int getPrecent(String allAmount, String remainingAmount) {

        // Float.valueOf throws NumberFormatException on non-numeric text, so both arguments must
        // be numeric strings.
        Float float1 = Float.valueOf(allAmount);
        Float float2 = Float.valueOf(remainingAmount);

        float toFloat = (float1 - float2) / float1;

        float precent = 100 * toFloat;
        // The used share is floored, not rounded: total "200" and remaining "49" give 0.755, then
        // 75.5, then 75.
        return (int) Math.floor(precent);

    }

    public static SpannableString setPartTextColor(Context cxt, String left, String middle, String right,
                                                   int lColor, int mColor, int rColor) {
        SpannableString sSring = new SpannableString(left + middle + right);
        // The colour arguments are resource ids resolved through the Context. The spans are
        // contiguous: left "ab", middle "c", right "de" give ranges [0,2), [2,3) and [3,5).
        sSring.setSpan(new ForegroundColorSpan(cxt.getResources().getColor(lColor)), 0, left.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        sSring.setSpan(new ForegroundColorSpan(cxt.getResources().getColor(mColor)), left.length(), left.length() +
                middle.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        sSring.setSpan(new ForegroundColorSpan(cxt.getResources().getColor(rColor)), left.length() + middle.length()
                , sSring.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        return sSring;
    }
}
