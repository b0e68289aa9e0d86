/*
 * An ARouter interceptor that lets every navigation continue unchanged. init stores the Context it
 * is given, but process does not use it.
 */
package com.talvifen.urlrouter.intercepter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * This annotation registers the class with ARouter under this name and priority.
 */
@Interceptor(name = "登录拦截器", priority = 8)
public class LoginInterceptor implements IInterceptor {
    private static final String TAG = "LoginInterceptor";

    Context context;//拿到application下context

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        //不做跳转拦截，直接放行
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }


}
