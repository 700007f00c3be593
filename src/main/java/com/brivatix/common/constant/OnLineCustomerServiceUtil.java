/*
 * Starts the customer-service chat screen after filling an Information object with the user's
 * profile as stored through SharePrefUtil.
 */
package com.brivatix.common.constant;

import android.content.Context;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.SharePrefUtil;

public class OnLineCustomerServiceUtil {
    public static void goToCustomerService(Context context){

        Information info = new Information();
        info.setAppKey("YOUR_SOBOT_APP_KEY");//必填 appkey
        info.setInitModeType(-1);//设置的初始化模式必填。
        // The user id key comes from a string resource, while the other keys are literals; every
        // missing value falls back to an empty string.
        String userId = SharePrefUtil.getString(context, context.getResources().getString(R.string.login_userIds), "");
        info.setUid(userId);//用户ID 可以不填
        info.setRealname(SharePrefUtil.getString(context, "s_userName", ""));//真实姓名
        info.setPhone(SharePrefUtil.getString(context, "s_phoneNo", ""));//电话 可以不填
        info.setEmail(SharePrefUtil.getString(context, "s_email", ""));//邮件 可以不填
        info.setFace(SharePrefUtil.getString(context, "s_headUrl", ""));
        String sex  = SharePrefUtil.getString(context, "s_sex", "");
        if(!CommonFunctionUtils.isEmpty(sex)) {
            // Only a non-empty stored value is parsed, and a non-numeric one throws
            // NumberFormatException here.
            info.setSex(Integer.parseInt(sex));
        }
        info.setBirthday(SharePrefUtil.getString(context, "s_birthday", ""));
        info.setBackOrClose(true);
        SobotApi.startSobotChat(context, info);
    }
}
