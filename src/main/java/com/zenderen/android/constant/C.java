/*
 * Groups app-wide constants in nested holder classes: page size, database name and key, platform
 * id, the preference key for the token, and HTTP status and business result codes with a
 * network-error message.
 */
package com.zenderen.android.constant;

public final class C {
    public static final class constant {
        public static final int rows_per_page = 20;
        public static final String DB_KEY = "YOUR_DB_KEY";
        public static final String DB_NAME = "talvifen.db";
        public static final String PLATFORM = "1";
    }
    public static final class cache {
    }
    public static final class preference {
        public static final String token = "token";
    }

    public static final class key {
    }

    public static final class http{
        public static int HTTP_SUCCESS_STR = 200;
        public static int HTTP_SUCCESS_NO_DATA = 204;

        /**
         * Business result code for success; it is 0, unlike the transport status 200 held in
         * HTTP_SUCCESS_STR.
         */
        public static final int HTTP_SUCCESS = 0;//diff from success str
        public static final int HTTP_UNKNOWN = -1;
        public static final int HTTP_TOKEN_INVALID = 401;
        public static final int HTTP_ILLEGAL_PARAMETER = 1001;
        public static final int HTTP_LACK_PARAMETER = 1002;
        public static final int HTTP_ERROR_SIGN = 1014;
        public static final int HTTP_ERROR_UNAPPROVED_CONTENT = 101006;//内容未审核
        public static final int HTTP_ERROR_EMPTY_CONTENT = 101007;//空内容
        public static final int HTTP_ERROR_HAD_PRAISED = 603001;//点赞失败，已点赞

        /**
         * User-facing message shown when the network is unavailable, asking the user to check the
         * connection.
         */
        public static final String HTTP_NETWORK_ERROR = "当前网络不可用，请检查网络！";
    }

    public static final class event {

    }

    public static final class config {

    }

    public static final class file {

    }

    public static final class param {

    }
}
