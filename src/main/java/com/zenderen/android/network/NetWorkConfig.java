package com.zenderen.android.network;

/**
 * 网络配置属性
 */

public class NetWorkConfig {

    /**
     * baseurl
     */
    public String mBaseUrl;

    /**
     * token
     */
    public String token;

    /**
     * mediaType
     */
    public String mediaType = "application/json";

}
