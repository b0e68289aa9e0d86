/*
 * Gson target for the log-upload reply, with keys mapped by SerializedName; the upload subscriber
 * ignores the parsed values.
 */
package com.zenderen.android.buriedpoint;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 埋点请求响应
 */
@Keep
public class JddEventHttpResult {
    @SerializedName(value="code")
    public String code;
    @SerializedName(value="data")
    public boolean data;
    @SerializedName(value="stamp")
    public String stamp;
    @SerializedName(value="msg")
    public String msg;
}
