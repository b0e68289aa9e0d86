/*
 * Serializable data holder for one recently traded auction item, with its ids, name, image,
 * prices, user nickname and id, and end time.
 */
package com.talvifen.ui.recently.entity;

import java.io.Serializable;

public class RecentlyRecord implements Serializable {
	public String defaultGoodsImage;
	public long auctionId;
    public long goodsId;
    public int auctionClass;
    public String goodsName;
    public String marketPrice; //市价
    public String nickname; //用户昵称
    public long currentUserId; //当前用户
    public double currentPrice; //当前价格
    public String priceRate;

    public long endTime;
}
