/*
 * Gson model of a login response; data has no @SerializedName, so it binds by its field name.
 */
package com.talvifen.auth.dto;

import com.google.gson.annotations.SerializedName;

public class UserDto {

    @SerializedName("token")
    public String token;
    public String data;

    @SerializedName("userId")
    public int userId;

    @SerializedName("expireSeconds")
    public int expireSeconds;
}
