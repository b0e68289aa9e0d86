/*
 * Sends one GET or POST per call through a Retrofit service and reports the outcome to an
 * IRequestListener. sendRequest picks the verb from RequestParameters and joins mBaseUrl with the
 * request path. For GET the body object becomes a field map; for POST it becomes a JSON
 * RequestBody, and the cache settings go along as JSON text in both cases. A
 * CommonRetrofitSubscriber turns success data into the listener's type argument and maps failures
 * to Result. getRetrofit builds the Retrofit on first use and the instance keeps it, so the
 * client, converters and base URL come from the config as it was at that first call.
 */
package com.zenderen.android.network;

import com.zenderen.android.http.Result;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RxErrorHandlingCallAdapterFactory;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.http.StringConverterFactory;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.network.callback.IRequestListener;
import com.zenderen.android.network.parameter.IServices;
import com.zenderen.android.network.parameter.RequestParameters;
import com.zenderen.android.network.util.ObjectUtils;
import com.zenderen.android.network.util.OkHttpClientHelper;
import com.zenderen.android.util.GsonUtil;

import io.reactivex.functions.Action;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

/**
 * 网络层封装
 */

public class NetWorkService implements INetWorkServices {


    /**
     * 配置信息
     */
    private NetWorkConfig mNetWorkConfig;

    /**
     * retrofit 的构建对象
     */
    private Retrofit mRetrofit;


    /**
     * The config is read on every call: mBaseUrl prefixes each path and mediaType labels each POST
     * body.
     */
    public NetWorkService(NetWorkConfig netWorkConfig) {
        mNetWorkConfig = netWorkConfig;
    }

    @Override
    public String sendRequest(final RequestParameters requestParameters, final IRequestListener requestListener) {
        // The Retrofit is cached, but a new IServices proxy is created on each call.
        IServices services = getRetrofit().create(IServices.class);
        // A fresh random UUID string per call, returned to the caller whether or not a request was
        // sent.
        String requestId = UUID.randomUUID().toString();

        CommonRetrofitSubscriber commonRetrofitSubscriber = new CommonRetrofitSubscriber() {
            @Override
            public void onSuccess(Object stringBaseResult) {
                super.onSuccess(stringBaseResult);
                // Success data is serialized to JSON and parsed again into the listener's declared
                // type. For example, with new IRequestListener<User>(){}, getGenericSuperclass
                // gives IRequestListener<User> and argument 0 is User. The listener must therefore
                // be a subclass that fixes T, or the cast on the next line fails.
                String data = GsonUtil.toJson(stringBaseResult);

                ParameterizedType parameterizedType = (ParameterizedType) requestListener.getClass().getGenericSuperclass();
                try {
                    requestListener.onSuccess(GsonUtil.gson.fromJson(data, parameterizedType.getActualTypeArguments()[0]));
                } catch (Exception e) {
                    // A parse failure reaches the listener as an error with code -100 and the
                    // exception message.
                    Result result = new Result(-100, e.getMessage());
                    requestListener.onError(result);
                }
            }

            @Override
            public void onFailure(RetrofitException errorResult) {
                super.onFailure(errorResult);
                // Transport and HTTP failures keep the code and message carried by the
                // RetrofitException.
                Result result = new Result(errorResult.code, errorResult.msg);
                requestListener.onError(result);
            }
        };

        // A request that is neither GET nor POST sends nothing and produces no callback, but it
        // still gets an id.
        if (requestParameters.requestIsGet()) {
            // The full URL is passed here, and the call is cut off after
            // OkHttpClientHelper.NETWORK_TIMEOUT seconds.
            services
                    .getRequest(
                            mNetWorkConfig.mBaseUrl + requestParameters.parameter.getRequestPath(),
                            getRequestBody(requestParameters),
                            GsonUtil.toJson(requestParameters.parameter.getRequestCacheConfig()))
                    .timeout(OkHttpClientHelper.NETWORK_TIMEOUT, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applyFlowableIo2())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // The completion callback is guarded against a null listener.
                            if (requestListener != null) {
                                requestListener.onComplete();
                            }
                        }
                    })
                    .subscribe(commonRetrofitSubscriber);
        } else if (requestParameters.requestIsPost()) {
            services
                    .postRequest(
                            mNetWorkConfig.mBaseUrl + requestParameters.parameter.getRequestPath(),
                            postRequestBody(requestParameters),
                            GsonUtil.toJson(requestParameters.parameter.getRequestCacheConfig()))
                    .timeout(OkHttpClientHelper.NETWORK_TIMEOUT, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applyFlowableIo2())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (requestListener != null) {
                                requestListener.onComplete();
                            }
                        }
                    })
                    .subscribe(commonRetrofitSubscriber);
        }
        return requestId;
    }

    /**
     * 设置retrofit
     *
     * @return
     */
    private Retrofit getRetrofit() {
        // Built lazily. Retrofit consults converter factories in the order they are added: Gson,
        // then string, then protobuf.
        if (mRetrofit == null) {

            StringConverterFactory stringConverterFactory = new StringConverterFactory();

            mRetrofit = new Retrofit.Builder()
                    .client(OkHttpClientHelper.getInstance(mNetWorkConfig).getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
                    .addConverterFactory(stringConverterFactory)
                    .addConverterFactory(ProtoConverterFactory.create())
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .baseUrl(mNetWorkConfig.mBaseUrl)
                    .build();
            return mRetrofit;
        }
        return mRetrofit;

    }

    /**
     * post 请求
     *
     * @param requestParameters
     * @return
     */
    private RequestBody postRequestBody(final RequestParameters requestParameters) {
        // The media type defaults to "application/json" unless the config replaces it.
        MediaType mediaType = MediaType.parse(mNetWorkConfig.mediaType);
        return RequestBody.create(mediaType, GsonUtil.gson.toJson(requestParameters.requestBody));
    }

    /**
     * get 请求
     *
     * @param requestParameters
     * @return
     */
    private HashMap<String, Object> getRequestBody(final RequestParameters requestParameters) {
        // If objectToMap throws IllegalAccessException, the empty map is kept and the GET goes out
        // without body fields.
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            hashMap = (HashMap) ObjectUtils.objectToMap(requestParameters.requestBody);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return hashMap;
    }


}
