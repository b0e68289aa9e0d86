/*
 * Mutable holder of one order's trade number, amount, name and detail, all kept as strings and set
 * through the constructor or the setters. The trade-number accessors are named getOut_trade_no and
 * setOut_trade_no, while the field itself is outTradeNo.
 */
package com.talvifen.cashier.channel.wechat;

public class WechatModel {
    private String outTradeNo;
    private String money;
    private String name;
    private String detail;

    public WechatModel(String outTradeNo, String money, String name, String detail) {
        this.outTradeNo = outTradeNo;
        this.money = money;
        this.name = name;
        this.detail = detail;
    }

    public String getOut_trade_no() {
        return outTradeNo;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.outTradeNo = out_trade_no;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
