/*
 * Describes one request: its HTTP method, path, media type and cache settings.
 */
package com.zenderen.android.network.parameter;

/**
 * 请求参数基类
 */

public interface IParameter {
    String getRequestType();

    String getRequestPath();

    String getMediaType();

    CacheConfig getRequestCacheConfig();
}
