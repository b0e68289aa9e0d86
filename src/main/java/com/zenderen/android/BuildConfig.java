package com.zenderen.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.zenderen.android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0.0";

    public static final String HTTP_API_URL = "https://api.app.example";
    public static final String HTTP_FILE_URL = "http://file.app.example/";
    public static final String WS_API_URL = "ws://api.app.example/";
    public static final String H5_URL="https://h5.app.example/auctionH5App/";
}
