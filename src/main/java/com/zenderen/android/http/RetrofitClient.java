/*
 * Builds one shared Retrofit lazily on the first createApi call. Its OkHttp client adds the common
 * headers, then applies LocalServerInterceptor. There is one static header interceptor, so a later
 * init call changes the headers of every API created before it.
 */
package com.zenderen.android.http;

import com.zenderen.android.http.api.AppApi;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.GsonUtil;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @desc 接口创建：所有 Api 共用一个 Retrofit（AppApi.BASE_URL）
 */
public class RetrofitClient {

    private static final CommonHeaderInterceptor commonHeaderInterceptor = new CommonHeaderInterceptor();

    private static Retrofit retrofit;

    /**
     * 登录、退出登录时调用，之后的请求头带上新的 token 和 userId（为空则不带）
     */
    public static void init(String token, String userId) {
        commonHeaderInterceptor.setToken(token);
        commonHeaderInterceptor.setUserId(userId);
    }

    public static <T> T createApi(Class<T> clazz) {
        return getRetrofit().create(clazz);
    }

    /**
     * Synchronized so that callers racing on the first call build only one Retrofit.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // The channel is read only here, when the Retrofit is built. A channel set after the
            // first createApi call is not picked up.
            commonHeaderInterceptor.setChannel(AppUtil.getChannelName());
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(commonHeaderInterceptor)
                    .addInterceptor(new LocalServerInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppApi.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
