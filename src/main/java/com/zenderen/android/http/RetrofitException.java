/*
 * Carries a numeric code and a message for failed requests. The one-argument constructor leaves
 * both msg and the exception message null.
 */
package com.zenderen.android.http;

/**
 * @desc 接口异常：code 为 HTTP 状态码、服务器返回码或 999(网络)/1000(未知)/1001(解析)，msg 为提示信息
 */
public class RetrofitException extends Exception {

    public int code;

    public String msg;

    public RetrofitException(int code) {
        this.code = code;
    }

    public RetrofitException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
