package com.zenderen.android.network.interceptor;

import android.text.TextUtils;

import com.zenderen.android.network.parameter.CacheConfig;
import com.zenderen.android.util.GsonUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Per call, so concurrent calls and a later call without the header keep their own.
        Request request = chain.request();
        CacheConfig cacheConfig = null;
        // The internal cacheConfig header is parsed and then removed so it never reaches the
        // server.
        if (!TextUtils.isEmpty(request.header("cacheConfig"))) {
            cacheConfig = GsonUtil.fromJson(request.header("cacheConfig"), CacheConfig.class);
            request = request.newBuilder().removeHeader("cacheConfig").build();
        }
        Response response = chain.proceed(request);

        if (cacheConfig != null && cacheConfig.networkCache) {
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + cacheConfig.networkCacheTime)
                    .removeHeader("Pragma").build();
        }

        return response;
    }
}
