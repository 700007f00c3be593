/*
 * Runs one process-wide Timer that repeatedly starts NoticeService. getRefreshTopNoticeTime
 * fetches the interval in seconds from the server and stores it in milliseconds under
 * SAVE_DELAY_TIME. startTimer(context) later reads that value. Every start goes through init,
 * which cancels any earlier timer first, so at most one schedule is active.
 */
package com.brivatix.chaoaicai.base;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.service.impl.NoticeService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer的工具类
 */

public class TimerUtils {
    private static TimerTask task;
    private static Timer timer;

    /**
     * stopTimer always leaves timer null, so a fresh Timer and TimerTask are built on each start.
     * A cancelled java.util.TimerTask cannot be scheduled again. The task keeps the context passed
     * here.
     */
    private static void init(final Context context) {
        stopTimer();
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {

                @Override
                public void run() {
                    //启动服务
                    NoticeService.startNoticeService(context);
                }
            };
        }
    }

    /**
     * 启动定时器
     *
     * @param context 上下文
     */
    public static void startTimer(Context context) {
        // The default of -1 means no interval has been saved yet. Zero or negative values skip
        // starting, because Timer.schedule rejects a period that is not positive.
        long timeSpace = SharePrefUtil.getLong(context, "SAVE_DELAY_TIME", -1L);

        if (timeSpace > 0) {
            startTimer(context, timeSpace);
        }
    }


    /**
     * 启动定时器
     *
     * @param context   上下文
     * @param timeSpace 间隔时间(毫秒)
     */
    public static void startTimer(Context context, long timeSpace) {
        // A delay of 0 starts the service immediately, then repeats every timeSpace milliseconds.
        startTimer(context, 0, timeSpace);
    }

    /**
     * 启动定时器
     *
     * @param context   上下文
     * @param delayTime 延迟时间(毫秒)
     * @param timeSpace 间隔时间(毫秒)
     */
    public static void startTimer(Context context, long delayTime, long timeSpace) {
        init(context);
        // schedule uses fixed-delay repetition, and the task runs on the Timer's own background
        // thread.
        timer.schedule(task, delayTime, timeSpace);
    }


    /**
     * 停止定时器
     */
    public static void stopTimer() {
        // timer and task are always created together, so task is non-null whenever timer is.
        if (timer != null) {
            timer.cancel();
            timer = null;
            task.cancel();
            task = null;
        }
    }

    /**
     * 获取定时刷新最新公告的时间间隔
     *
     * @param context 上下文
     */
    public static void getRefreshTopNoticeTime(final Context context) {
        RequestTaskManager requestTaskManager = new RequestTaskManager();
        requestTaskManager.requestDataByPost(context, ConstantData.GET_INTEVAL_TIME, "getRefreshTopNoticeTime", null, new RequestHandler() {
            @Override
            public void onSuccess(Object obj, String msg) {
                // For example, "interval": 30 is saved as 30000 ms. Saving does not restart a
                // running timer; the new value is used on the next startTimer(context).
                JSONObject object = JSONObject.parseObject(obj.toString());
                String intevalTime = CommonFunctionUtils.getValueByKey(object, "interval").toString();
                if (!CommonFunctionUtils.isEmpty(intevalTime)) {
                    long timeSpace = Long.parseLong(intevalTime) * 1000;
                    //保存时间间隔
                    SharePrefUtil.saveLong(context, "SAVE_DELAY_TIME", timeSpace);
                }
            }
        });
    }
}
