package com.zenderen.android.network.parameter;

import com.zenderen.android.http.Result;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 通用请求接口
 */

public interface IServices {

    /**
     * get 请求
     *
     * @param url         完整地址
     * @param params      请求参数
     * @param cacheConfig 缓存配置(json)
     * @return
     */
    @GET
    Flowable<Result<Object>> getRequest(@Url String url, @QueryMap HashMap<String, Object> params, @Header("cacheConfig") String cacheConfig);

    /**
     * post 请求
     *
     * @param url         完整地址
     * @param body        请求体
     * @param cacheConfig 缓存配置(json)
     * @return
     */
    @POST
    Flowable<Result<Object>> postRequest(@Url String url, @Body RequestBody body, @Header("cacheConfig") String cacheConfig);

}
