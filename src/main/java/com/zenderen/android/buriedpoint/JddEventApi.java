/*
 * Declares the Retrofit call that uploads tracking logs as form fields json and appName, plus a
 * factory that hands out a proxy built by RetrofitClient.createApi.
 */
package com.zenderen.android.buriedpoint;

import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.util.Singleton;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 埋点API
 */
public interface JddEventApi {

    String LOG_DOMAIN = "log-center.example";
    String LOG_APP_NAME = "wf_mdd";// 应用名称
    String URL_UPDATE_LOG = "https://" + LOG_DOMAIN + "/am/log/v1/json";// 更新日志路径

    /**
     * 采集日志
     *
     * @param urlPath       上报地址
     * @param jsonparams    Json数据
     * @param appName       应用名称
     */
    @FormUrlEncoded
    @POST
    Flowable<JddEventHttpResult> updateLogs(@Url() String urlPath, @Field("json") String jsonparams, @Field("appName") String appName);

    /**
     * api创建器
     */
    class Factory {

        /**
         * getInstance returns what this Singleton's get yields, with the proxy built in create.
         */
        private static final Singleton<JddEventApi> mWebService = new Singleton<JddEventApi>() {
            @Override
            protected JddEventApi create() {
                return RetrofitClient.createApi(JddEventApi.class);
            }
        };

        public static JddEventApi getInstance() {
            return mWebService.get();
        }
    }
}
