/*
 * One goods line inside an Order's itemList. Prices are held as doubles and the quantity as a
 * long, and electronic items also carry a card number and password.
 */
package com.talvifen.ui.order.entity;

public class GoodsInfo {

    public  int id;
    public  long orderId;
    public  long goodsId;
    public  String goodsName;
    public  String goodsImg;
    public  double price;//商品售价
    public  double totalPrice;//商品总价
    public  long nums;//数量
    public  double voucherAmount;//实际代金券钱
    public  double marketPrice;//原价
    public  double buyPrice;// 买的时候Price
    public  String cardPwd;// 电子卡密码
    public  String cardNo;//电子券卡号
    public  long createTime;
    public  long updateTime;
}
