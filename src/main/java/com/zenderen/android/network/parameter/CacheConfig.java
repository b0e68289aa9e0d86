package com.zenderen.android.network.parameter;

/**
 * 请求缓存配置，随请求头 cacheConfig 交给拦截器
 */

public class CacheConfig {

    /**
     * 是否缓存
     */
    public boolean networkCache;

    /**
     * 有网络时缓存有效时间(秒)
     */
    public int networkCacheTime;

    /**
     * 无网络时缓存有效时间(秒)
     */
    public int noNetworkCacheTime;

}
