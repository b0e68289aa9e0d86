/*
 * Top-level envelope of a server JSON reply, filled by Gson through the serialized names: a
 * success flag, message, code and server time.
 */
package com.zenderen.android.http;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * **************************************************
 * 服务器端返回的顶层 Json 结构，所有的字段必须和接口定义一致，且字段类型也必须一致
 * 如果确实不需要某个字段，则联系服务器端人员确保删除
 * **************************************************
 */
public class BaseData {
    /**
     * As a primitive, this field stays false when the key is absent, whatever the Nullable
     * annotation says.
     */
    @SerializedName("success")
    @Nullable
    public boolean success;

    @SerializedName("message")
    public String msg;

    @SerializedName("code")
    public int code;

    @SerializedName("serverTime")
    public long serverTime;
}
