package com.talvifen.home.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeMarqueeInfo {


    @SerializedName("max")
    public int max;
    /**
     * Null when the key is absent. Each entry's price is a double.
     */
    @SerializedName("list")
    public List<MarqueeList> list;


    public static class MarqueeList {
        @SerializedName("price")
        public double price;
        @SerializedName("goodsName")
        public String goodsName;
        @SerializedName("nickname")
        public String nickname;
    }
}
