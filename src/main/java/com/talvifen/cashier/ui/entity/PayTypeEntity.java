/*
 * Gson-mapped payment method holding an icon URL, a name, tag text, and a recommend flag; a flag
 * value of 1 preselects the method.
 */
package com.talvifen.cashier.ui.entity;

import com.google.gson.annotations.SerializedName;

public class PayTypeEntity {
    @SerializedName("icon")
    public String payTypeIv = "";
    @SerializedName("name")
    public String payTypeName = "微信支付";
    public String payTypeTags = "推荐使用";
    @SerializedName("recommend")
    public int payTypeSelect;
    //支付方式id
    public int id;
}
