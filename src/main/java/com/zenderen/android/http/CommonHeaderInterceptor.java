/*
 * OkHttp interceptor that rebuilds each request with fixed device, platform, version, model,
 * channel, connection, User-Agent and timestamp headers. It adds Authorization and userId only
 * when those values are non-empty. Channel, token and user id are static, so setting them through
 * any instance changes the headers of every later request from all instances. setChannel needs to
 * run before the first request, because the channel value is read on every call.
 */
package com.zenderen.android.http;

import android.os.Build;
import android.text.TextUtils;

import com.zenderen.android.constant.C;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.CommonUtil;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc 添加公共Header的拦截器
 */
public class CommonHeaderInterceptor implements Interceptor {
    private static final String HEADER_OS = "os";
    private static final String HEADER_VERSION = "App-Version";
    private static final String HEADER_CHANNEL = "channel";
    private static final String HEADER_PLATFORM = "platform";
    private static final String HEADER_DEVICEID = "deviceId";
    private static final String HEADER_TIMESTAMP = "timeStamp";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_USERID = "userId";
    private static final String User_Agent = "User-Agent";
    private static Object channel = null;
    private static String token;
    private static String userId;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values. The model name is URL-encoded so spaces and non-ASCII
        // text fit in a header. The timestamp is milliseconds divided by 1000 with truncation, so
        // 5999 ms gives 5.
        Request.Builder request = chain.request().newBuilder()
                .addHeader(HEADER_DEVICEID, CommonUtil.getDeviceId(ApplicationContext.getApplicationContext()))
                .addHeader(HEADER_PLATFORM, C.constant.PLATFORM)
                .addHeader(HEADER_VERSION, CommonUtil.getVersion(ApplicationContext.getApplicationContext()))
                .addHeader(HEADER_OS, URLEncoder.encode(Build.MODEL, "UTF-8"))
                .addHeader(HEADER_CHANNEL, channel.toString())
                .addHeader("Connection","keep-alive")
                .addHeader(User_Agent, "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.98 Safari/537.36")
                .addHeader(HEADER_TIMESTAMP, "" + System.currentTimeMillis()/1000L);
        // A null or empty token leaves the header off.
        if (!TextUtils.isEmpty(token))
            request.addHeader(HEADER_AUTHORIZATION, token);

        if(!TextUtils.isEmpty(userId))
            request.addHeader(HEADER_USERID, userId);


        return chain.proceed(request.build());
    }

    /**
     * Null installs an object whose toString reads AppUtil.channelName on each request, so later
     * changes to that name show up without calling setChannel again.
     */
    public void setChannel(Object channel) {
        if(channel == null) {
            CommonHeaderInterceptor.channel = new Object() {
                @Override
                public String toString() {
                    return AppUtil.channelName;
                }
            };
        } else {
            CommonHeaderInterceptor.channel = channel;
        }
    }

    /**
     * Static, so the token takes effect for every instance from the next request on.
     */
    public void setToken(String token) {
        CommonHeaderInterceptor.token = token;
    }

    public void setUserId(String userId) {
        CommonHeaderInterceptor.userId = userId;
    }
}
