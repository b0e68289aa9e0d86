/*
 * Holds route path constants, grouped by feature area in nested classes. BusinessUtil chooses
 * among the Auction.Detail paths according to the auction type.
 */
package com.talvifen.urlrouter;

public class ActivityUrl {
    //首页相关
    public static class Main {
        public static final String HOME = "/main/home";
        public static final String LOGIN = "/main/login";
    }

    //竞拍相关
    public static class Auction {
        /**
         * getAuctionTypeUrl returns NOPOUNDAGE for auctionType_free and SECRETLY for
         * auctionType_dark. Every other type gets NORMAL.
         */
        public static class Detail {
            public static final String NORMAL = "/auction/detail/normal"; //竞拍详情-普通
            public static final String NOPOUNDAGE = "/auction/detail/nonefee";//竞拍详情-免手续费
            public static final String SECRETLY = "/auction/detail/secretly"; //竞拍详情-比价捡漏
        }

        public static class Activity {
            public static final String NEW_USER = "/auction/activity/newUser"; //竞拍活动-新人专区
        }
    }

    //充值相关
    public static class Recharge {
        public static final String HOME = "/recharge/home"; //话费充值
        public static final String RESULT = "/recharge/result";//话费充值结果
    }

    //我的相关
    public static class Mine {
        public static final String ABOUT = "/mine/about";    //关于蜜蜂拍
        public static final String SETTING = "/mine/setting"; //设置
    }

    //订单相关
    public static class Order {
        public static final String AUCTION_LIST = "/order/auction/list";//竞拍中/已结束订单列表
        public static final String DETAIL = "/order/detail";//已获拍订单详情
        public static final String LIST = "/order/list";//我的订单列表
    }
}
