package com.brivatix.common.custome.pulldownscrollView;

import android.util.Log;

/**
 * Log of the pull-down view's touch handling, by tag.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
