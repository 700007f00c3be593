package com.evderio.chaoaicai.network;

import android.content.Context;

import com.brivatix.common.utils.NetworkUtil;

/**
 * Checked before a download is started.
 */
public class NetCheckUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetOk(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
