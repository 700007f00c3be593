package com.brivatix.common.constant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivatix.chaoaicai.home.today.TodayWebActivity;
import com.brivatix.common.utils.SharePrefUtil;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;

/**
 * Opens what a banner, notice, pop-up or ad points at. A urlType of "0" names a web page, which
 * TodayWebActivity shows; so does any target that is a web address.
 */
public class ConstantUtils {

    private final Context mContext;

    public ConstantUtils(Context context) {
        this.mContext = context;
    }

    public void inIntentPage(String isLogin, String urlType, String target) {
        inIntentPage(isLogin, urlType, target, false, null);
    }

    public void inIntentPage(String isLogin, String urlType, String target, boolean hasShare) {
        inIntentPage(isLogin, urlType, target, hasShare, null);
    }

    public void inIntentPage(String isLogin, String urlType, String target, boolean hasShare, String from) {
        if (CommonFunctionUtils.isEmpty(target)) {
            return;
        }
        if ("0".equals(urlType) || target.startsWith("http")) {
            // Without a from, TodayWebActivity loads the address stored under "setUrl".
            if (CommonFunctionUtils.isEmpty(from)) {
                SharePrefUtil.saveString(mContext, "setUrl", target);
            }
            Bundle bundle = new Bundle();
            bundle.putString("redUrl", target);
            bundle.putString("redPack", from);
            bundle.putBoolean("hasShare", hasShare);
            Intent intent = new Intent(mContext, TodayWebActivity.class);
            intent.putExtra(ConstantData.INTENT_FROM_BUNDLE, bundle);
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
