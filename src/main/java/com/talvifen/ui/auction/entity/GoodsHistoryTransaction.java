package com.talvifen.ui.auction.entity;

/**
 * One past sale of a goods item; price is a float, endTime is text.
 */
public class GoodsHistoryTransaction {
    public String id; //id
    public String userId; //用户id
    public String headImg; //头像
    public String nickname; //昵称
    public float price; //价格
    public String endTime; //结束时间
}
