/*
 * Reports calls that arrive within one second of the last accepted call. lastTime moves only when
 * a call is accepted, so calls at t, t+500 ms and t+1200 ms return false, true, false.
 */
package com.brivatix.common.utils;

public class RepeatUtils {

    private static long lastTime = 0;

    public static synchronized boolean isRepeat() {
        long now = System.currentTimeMillis();
        long timeDiff = now - lastTime;
        if (0 < timeDiff && timeDiff < 1000) return true;
        lastTime = now;
        return false;
    }
}
