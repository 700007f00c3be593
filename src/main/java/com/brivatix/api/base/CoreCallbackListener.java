/*
 * Receives either a typed result or an error code with message.
 */
package com.brivatix.api.base;

public interface CoreCallbackListener<T> {
    // 成功
    void onSuccess(T result);
    // 失败
    void onFailure(int error, String errorMsg);
}
