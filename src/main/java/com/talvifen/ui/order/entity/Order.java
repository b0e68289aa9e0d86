/*
 * Order returned by the list and detail calls, carrying the delivery address, amounts, logistics
 * data and its goods lines.
 */
package com.talvifen.ui.order.entity;

import java.util.ArrayList;

public class Order {

    public  String address;
    public  String area;
    public   int businessType;
    public  int chipPiece;
    public  int type;
    public  String city;
    public  long createTime;
    public  double freight;
    public  int id;
    public  String name;
    public  String orderNumber;
    public  String phone;
    public  String province;
    public  int status;
    public  double totalAmount;
    public  double voucherAmount;
    public  String countDownTime;
    /**
     * Starts as an empty list rather than null, so a newly built Order can be iterated without a
     * null check.
     */
    public  ArrayList<GoodsInfo> itemList=new ArrayList<>();//订单详情

    public  double payAmount;
    public  long payTime;
    public  long deliverTime;
    public  String logisticsNumber;
    public  String logisticsCompany;
}
