/*
 * Holds one banner entry read by Gson, mapping JSON keys id, image, link, order and createTime
 * onto public fields.
 */
package com.zenderen.android.ui.banner;

import com.google.gson.annotations.SerializedName;

/**
 * 首页BannerInfo
 */
public class BannerInfo {

    @SerializedName("id")
    public String id;
    @SerializedName("image")
    public String imageUrl;
    @SerializedName("link")
    public String url;
    @SerializedName("order")
    public int order;
    @SerializedName("createTime")
    public String createTime;

}
