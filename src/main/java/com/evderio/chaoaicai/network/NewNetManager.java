/*
 * A single lazily made instance holds one OkHttpClient, with a 10-second connect and 15-second
 * read timeout, that every post reuses. A post turns the parameter map into a form body, blocks
 * the calling thread on the call and yields the body text; a non-2xx status, a missing body or an
 * IO error becomes null.
 */
package com.evderio.chaoaicai.network;

import android.content.Context;
import android.os.Handler;

import com.evderio.chaoaicai.constant.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a form post through OkHttp and returns the body text, or null on any failure.
 */
public class NewNetManager {

    private static NewNetManager instance;
    private final OkHttpClient client;

    private NewNetManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two first callers can't both make an instance; the context passed in is
     * not kept.
     */
    public static synchronized NewNetManager getInstant(Context context) {
        if (instance == null) {
            instance = new NewNetManager();
        }
        return instance;
    }

    public Object sendJsonRequestFromOkHttpClient(Context context, int requestType, String url, Map<String, Object> params,
                                                  Handler handler, String tag, boolean isNeedCache, long timeStamp, String tempUrl) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Entries with a null key or value are skipped and the rest go in through
                // String.valueOf, so {"a": 1, "b": null} posts a=1.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // An invalid url throws from Request.Builder here, outside the try, so it is not turned
        // into null.
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // The try-with-resources closes the response on every path, which releases its connection.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            LogUtils.logE("request " + tag + " failed: " + e.getMessage());
            return null;
        }
    }
}
