/*
 * Pairs a request description with the body to send, and answers whether its method is GET or
 * POST.
 */
package com.zenderen.android.network.parameter;

/**
 * 网络请求参数封装类
 */

public class RequestParameters {
    public IParameter parameter;
    public Object requestBody;

    public RequestParameters(IParameter requestParameter, Object requestBody) {
        this.parameter = requestParameter;
        this.requestBody = requestBody;
    }

    /**
     * The match is exact and case-sensitive, so "GET" returns false, as does a null request type.
     */
    public boolean requestIsGet() {
        return "get".equals(parameter.getRequestType());
    }

    public boolean requestIsPost() {
        return "post".equals(parameter.getRequestType());
    }
}
