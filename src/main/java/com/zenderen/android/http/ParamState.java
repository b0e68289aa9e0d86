/*
 * Two values read through ApiParam.state, where Optional is the default.
 */
package com.zenderen.android.http;

/**
 * 请求参数是否必传
 */
public enum ParamState {
    Necessary,
    Optional
}
