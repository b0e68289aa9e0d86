/*
 * Gson model of the profile response that getUserInfoFromNet copies into User; fields without
 * @SerializedName bind by their Java names. Each MyFragment pairs a fragment id with a balance,
 * and the list feeds the phone balance calculation.
 */
package com.talvifen.auth.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoDto {

    @SerializedName("userId")
    public int userId;
    @SerializedName("headImg")
    public String headImg;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("coinNum")
    public long coinNum;
    @SerializedName("voucherNum")
    public long voucherNum;
    @SerializedName("fragments")
    public List<MyFragment> fragments;
    public boolean beginner;
    public long beginnerPrizeNums;
    public long newUserWithinOneDayRemainTime;

    public static class MyFragment {
        public long fragmentId;
        public double fragmentBalance;
    }
}
