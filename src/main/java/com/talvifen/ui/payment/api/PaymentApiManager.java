/*
 * Hands out the PaymentApi client built by RetrofitClient, held in a static Singleton holder.
 */
package com.talvifen.ui.payment.api;

import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.util.Singleton;

/**
 * @Description 拍币支付API
 */
public class PaymentApiManager {
    /**
     * create() supplies the instance that get() returns.
     */
    private final static Singleton<PaymentApi> api = new Singleton<PaymentApi>() {
        @Override
        protected PaymentApi create() {
            return createApi();
        }

        protected PaymentApi createApi() {
            return RetrofitClient.createApi(PaymentApi.class);
        }
    };

    /**
     * Private, so access goes only through getApi().
     */
    private PaymentApiManager() {
    }

    public static PaymentApi getApi() {
        return api.get();
    }
}
