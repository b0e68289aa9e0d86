/*
 * Plain holder for one bid record in which every field is a string; toString is its only behavior.
 */
package com.talvifen.ui.auction.entity;

public class AuctionOfferHistory {
    public String afterPrice; //拍后价格
    public String city; //用户所在城市
    public String createTime; //创建时间
    public String headImg; //用户头像
    public String nickname; //用户昵称
    public String userId; //用户id
    public String vipLevel; //用户vip级别

    @Override
    public String toString() {
        // Joins each name and value with ===, and a null field prints as null: for example
        // afterPrice===12===city===null===createTime===...
        return "afterPrice===" + afterPrice + "===" +
                "city===" + city + "===" +
                "createTime===" + createTime + "===" +
                "headImg===" + headImg + "===" +
                "nickname===" + nickname + "===" +
                "userId===" + userId + "===" +
                "vipLevel===" + vipLevel;
    }
}
