/*
 * Top-up amount; select comes from JSON key "recommend", 1 marks preselection.
 */
package com.talvifen.ui.payment.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 支付金额
 */
public class PayAmount {
    public double amount;
    @SerializedName("recommend")
    public int select;
}
