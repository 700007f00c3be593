/*
 * Reports download progress: bytes read, total content length, and whether finished.
 */
package com.evderio.chaoaicai.network.interfaces;

/**
 * 下载文件接口回调
 */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
