/*
 * Builds the single shared OkHttpClient with logging, header, local-server and cache interceptors,
 * a 20 MB disk cache, 60-second timeouts and an in-memory cookie store keyed by host. getInstance
 * creates the helper once, and the constructor builds a client straight away. innerInit can be
 * called again to rebuild the client with extra interceptors, which then run ahead of the built-in
 * ones. getOkHttpClient returns whichever client the latest innerInit built.
 */
package com.zenderen.android.network.util;

import android.os.Environment;

import com.zenderen.android.http.CommonHeaderInterceptor;
import com.zenderen.android.http.LocalServerInterceptor;
import com.zenderen.android.network.NetWorkConfig;
import com.zenderen.android.network.interceptor.NetworkCacheInterceptor;
import com.zenderen.android.network.interceptor.NoNetworkCacheInterceptor;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.ApplicationContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttpClient
 */

public class OkHttpClientHelper {
    /**
     * In seconds; used for the connect, read and write timeouts alike.
     */
    public static final int NETWORK_TIMEOUT = 60;
    private static OkHttpClientHelper instance;
    private OkHttpClient okHttpClient;
    private NetWorkConfig mNetWorkConfig;

    /**
     * Only the config passed on the first call is used; later calls return the existing helper and
     * ignore their argument.
     */
    public static OkHttpClientHelper getInstance(NetWorkConfig config) {
        if (instance == null) {
            instance = new OkHttpClientHelper(config);
        }
        return instance;
    }

    private OkHttpClientHelper(NetWorkConfig config) {
        this.mNetWorkConfig = config;
        innerInit(null);
    }

    /**
     * Replaces okHttpClient each time it is called; a client fetched earlier through
     * getOkHttpClient keeps its old setup. Application interceptors run in the order they are
     * added: the caller's list, the no-network cache one, logging, common headers, local server,
     * and last the network cache one.
     */
    public void innerInit(List<Interceptor> interceptors) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs request and response lines, headers and full bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        Interceptor noNetworkCacheInterceptor = new NoNetworkCacheInterceptor();

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (int i = 0; i < interceptors.size(); i++) {
                httpBuilder.addInterceptor(interceptors.get(i));
            }
        }
        httpBuilder.addInterceptor(noNetworkCacheInterceptor);
        httpBuilder.addInterceptor(loggingInterceptor);

        CommonHeaderInterceptor commonHeaderInterceptor = new CommonHeaderInterceptor();
        // The token is copied when the client is built, so a later change to the config's token
        // takes effect only after innerInit runs again.
        commonHeaderInterceptor.setToken(mNetWorkConfig.token);
        commonHeaderInterceptor.setChannel(AppUtil.getChannelName());

        httpBuilder.addInterceptor(commonHeaderInterceptor);
        httpBuilder.addInterceptor(new LocalServerInterceptor());

        String path;
        // Without a registered application context, the cache goes under the external storage root
        // instead of the app's external cache directory.
        if (ApplicationContext.getApplicationContext() == null) {
            path = Environment.getExternalStorageDirectory().getPath() + "/networkCatch";
        } else {
            path = ApplicationContext.getApplicationContext().getExternalCacheDir().getPath() + "/networkCatch";
        }
        File file = new File(path);
        // 20 * 1024 * 1024 = 20,971,520 bytes, the most the disk cache may hold.
        Cache cache = new Cache(file, 20 * 1024 * 1024);

        httpBuilder.connectTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .cache(cache)
                .addNetworkInterceptor(new NoNetworkCacheInterceptor())
                .addInterceptor(new NetworkCacheInterceptor())
                .cookieJar(new CookieJar() {
                    // cookies kept per host; the dispatcher's threads save and load at once
                    private final ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each response replaces the host's whole list rather than merging into
                        // it; cookies are keyed by host only.
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        // With nothing stored for the host, an empty list goes back, so the
                        // request carries no cookies.
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                });

        okHttpClient = httpBuilder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
