/*
 * Reports upload progress: bytes written so far, total length, completion flag.
 */
package com.evderio.chaoaicai.network.interfaces;

/**
 * 上传文件接口回调
 */
public interface ProgressRequestListener {
    void onRequestListener(long bytesWritten, long contentLength, boolean done);
}
