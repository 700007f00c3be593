package com.evderio.chaoaicai.network;

import android.content.Context;

import com.brivatix.common.constant.ConstantData;

import java.util.Map;

/**
 * Starts the app's form posts to the server: each call is a path relative to
 * ConstantData.URL_BASE, a tag that names it, and its parameters. Running tasks are kept under
 * their tag so that they can be cancelled.
 */
public class RequestTaskManager implements IRequestTask {

    /** The only request type: a form post. */
    public static final int REQUEST_TYPE_POST = 1;

    public void requestDataByPost(Context context, String path, String tag, Map<String, Object> values, RequestHandler handler) {
        requestDataByPost(context, false, path, tag, values, handler);
    }

    @SuppressWarnings("unchecked")
    public void requestDataByPost(Context context, boolean isShowProgressBar, String path, String tag, Map<String, Object> values, RequestHandler handler) {
        RequestTask task = new RequestTask(context, isShowProgressBar, tag, ConstantData.URL_BASE + path, REQUEST_TYPE_POST, handler, true);
        if (tag != null) {
            requestTasks.put(tag, task);
        }
        task.execute(values);
    }

    /**
     * Posts on the calling thread and returns the body, or null when the server can't be reached.
     */
    public Object requestDataByPos(Context context, String path, String tag, Map<String, Object> values) {
        return NewNetManager.getInstant(context).sendJsonRequestFromOkHttpClient(context, REQUEST_TYPE_POST,
                ConstantData.URL_BASE + path, values, null, tag, false, 0, null);
    }

    @Override
    public void cancelAllRequest() {
        for (RequestTask task : requestTasks.values()) {
            task.cancel(true);
        }
        requestTasks.clear();
    }

    @Override
    public void cancelRequest(String tag) {
        RequestTask task = requestTasks.remove(tag);
        if (task != null) {
            task.cancel(true);
        }
    }
}
