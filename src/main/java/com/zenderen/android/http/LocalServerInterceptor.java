package com.zenderen.android.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the system property talvifen.server is set (host:port, e.g. 127.0.0.1:8080), every request
 * of the client goes to that server over plain http, keeping its path and query; unset, requests
 * keep their own host. Read on each request.
 */
public class LocalServerInterceptor implements Interceptor {

    public static final String SERVER = "talvifen.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty(SERVER);
        if (TextUtils.isEmpty(server)) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.get("http://" + server);
        HttpUrl url = request.url().newBuilder()
                .scheme("http")
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
