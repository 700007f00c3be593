/*
 * Sends android.util.Log output through one static on/off switch and one tag shared across the
 * process; setEntry changes both for every later call.
 */
package com.evderio.chaoaicai.constant;

import android.util.Log;

public class LogUtils {
    /**
     * Logging is on by default until setEntry(false, ...) is called.
     */
    private static boolean isShowLog = true;
    private static String tag = "log.com.brivatix.chaoaicai";

    public static void setEntry(boolean entry, String TAG) {
        isShowLog = entry;
        tag = TAG;
    }


    public static void logI(String msg) {
        if (isShowLog) {
            // Prefixing "" turns a null message into the text "null"; logW passes msg unchanged.
            Log.i(tag, "" + msg);
        }
    }

    public static void logE(String msg) {
        if (isShowLog) {
            Log.e(tag, "" + msg);
        }
    }

    public static void logD(String msg) {
        if (isShowLog) {
            Log.d(tag, "" + msg);
        }
    }

    public static void logW(String msg) {
        if (isShowLog) {
            Log.w(tag, msg);
        }
    }
}
