/*
 * Holds shared constants: share title and description texts, auction type and status codes, order
 * and auction filters for the user's own pages, and keys for statistics logging. The nested
 * @IntDef annotations let lint check that int parameters marked with them use one of the listed
 * constants.
 */
package com.zenderen.android.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常量类
 */

public final class C {

    //分享到微信文本
    public static final String share_wx_title1 = "听说有人98元拍中iPhone X！";
    public static final String share_wx_title2 = "你也可以98元拍中iPhone X！";
    public static final String share_wx_title3 = "在家玩拍卖，居然98元拍中iPhone X！";
    public static final String share_wx_title4 = "我也想98元拍中iPhone X！";
    public static final String share_wx_title5 = "就差你了！98元拍中iPhone X！";
    public static final String share_wx_desc = "拍中，1折到手；拍不中，全额返还！";

    //mall type
    public static final int auctionType_normal = 0;//普通拍卖
    /**
     * Type codes are 0, 2, 3 and 4; no constant here uses 1, and both 0 and 2 are normal auctions.
     */
    public static final int auctionType_normal_2 = 2;//普通拍卖
    public static final int auctionType_free = 3;//淘便宜
    public static final int auctionType_dark = 4;//暗幕


    /**
     * Statuses run from 0 to 3 in this order: not begun, in progress, done, dismissed.
     */
    public static final int auctionStatus_not_begin = 0;
    public static final int auctionStatus_playing = 1;
    public static final int auctionStatus_done = 2;
    public static final int auctionStatus_dismissed = 3;

    //mine fragment type    
    public static final int mine_fragment_type_phone = 1;

    //mine order type
    public static final int mine_order_all = -1;//全部订单
    /**
     * Order filter codes are not contiguous: -1 means all, then 0, 3 and 4.
     */
    public static final int mine_order_not_pay = 0;//待付款
    public static final int mine_order_not_send = 3;//待发货
    public static final int mine_order_not_got = 4;//待收货

    //拍卖类型  0正在拍  1已拍到  2未拍到  3全部
    public static final int mine_auctionType_going = 0;//正在拍
    /**
     * These filters run from 0 to 3 and share numbers with the auctionStatus values, so the two
     * sets cannot be told apart by value alone.
     */
    public static final int mine_auctionType_got = 1;//已拍到
    public static final int mine_auctionType_not_got = 2;//未拍到
    public static final int mine_auctionType_all = 3;//全部

    //统计log
    public static final class log {
        //商品Id
        public static final String goods_id = "goods_id";
        //商品名称
        public static final String goods_name = "goods_name";
        //剩余金币
        public static final String residual_gold = "residual_gold";
        //剩余碎片
        public static final String residual_fragment = "residual_fragment";
        //剩余币
        public static final String residual_coin = "residual_coin";
        //拍卖分类
        public static final String auction_class = "auction_class";
        //拍卖id
        public static final String auction_id = "auction_id";
        //拍卖入口
        public static final String entrance = "entrance";
    }

    /**
     * With source-only retention the check runs at lint time and nothing reaches runtime, so any
     * int still compiles.
     */
    @IntDef({mine_order_all, mine_order_not_pay, mine_order_not_send, mine_order_not_got})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType {
    }

    @IntDef({mine_fragment_type_phone})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MineFragmentType {
    }

    @IntDef({auctionType_normal, auctionType_normal_2, auctionType_free, auctionType_dark})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuctionType {
    }

    @IntDef({auctionStatus_not_begin, auctionStatus_playing, auctionStatus_done, auctionStatus_dismissed})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuctionStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AuctionDetailShareWx {
    }
}
