package com.brivatix.common.http;

/**
 * 连接配置
 */
public class HttpConfig {
    /**
     * 连接超时时间
     */
    public final static int CONFIG_TIMEOUT = 10 * 1000;
    /**
     * 请求CONFIG_REQUEST_RETRY_COUNT次
     */
    public final static int CONFIG_REQUEST_RETRY_COUNT = 0;
    /**
     * 当前http 缓存过期时间
     */
    public final static long CONFIG_CURRENT_HTTP_CACHE_EXPIRY = 5000;

}
