/*
 * Describes the JSON payload of a home-screen response as plain public fields that Gson fills by
 * reflection, matching each field to the key named in its @SerializedName annotation. The root
 * holds a counter, a timestamp, a Recommend block with three slots (common, sealed, freeFee), a
 * Hot block and a list of HallList entries. Each slot wraps an auction record; three of those
 * record classes share one field set, while the FreeFee one types three fields differently. No
 * type has methods or shared state, so callers read fields directly and must null-check each
 * nested object, since a missing or null key leaves it null.
 */
package com.talvifen.home.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has no explicit constructor, so Gson uses the implicit no-arg one; any key missing from the JSON
 * leaves its field at the Java default, 0 for winAuctionNum and sendTime and null for the three
 * references.
 */
public class HomeInfo {

    @SerializedName("winAuctionNum")
    public int winAuctionNum;
    /**
     * Read as a long, so an integral JSON number such as 1234567890123 fits, while a fractional
     * value makes the whole parse fail with a JsonSyntaxException.
     */
    @SerializedName("sendTime")
    public long sendTime;
    @SerializedName("recommend")
    public Recommend recommend;
    @SerializedName("hot")
    public Hot hot;
    /**
     * Gson builds this as a list of HallList in JSON array order; an empty array gives an empty
     * list, while an absent or null key leaves the field null, so iterate only after a null check.
     */
    @SerializedName("hallList")
    public List<HallList> hallList;

    /**
     * Groups three independently nullable slots, each with its own auction record type, so code
     * handling one slot's record cannot take another's without copying fields.
     */
    public static class Recommend {
        @SerializedName("common")
        public Common common;
        @SerializedName("sealed")
        public Sealed sealed;
        @SerializedName("freeFee")
        public FreeFee freeFee;

        /**
         * Unlike Sealed and FreeFee, this slot carries only the auction record and no viewer flags
         * such as isViolationUser or bailAmount.
         */
        public static class Common {
            @SerializedName("auctionInfo")
            public AuctionInfo auctionInfo;

            /**
             * Shares its field names and types with Sealed.AuctionInfoXX and Hot.AuctionInfoXXX,
             * so a key change in the payload has to be made in all three. Object-typed fields take
             * whatever JSON shape arrives: Gson turns a number into a Double, a string into a
             * String, an object into a map and null into null, so a currentUserId of 42 reads back
             * as 42.0 and needs a cast.
             */
            public static class AuctionInfo {
                @SerializedName("auctionId")
                public int auctionId;
                @SerializedName("auctionClass")
                public int auctionClass;
                @SerializedName("goodsId")
                public int goodsId;
                @SerializedName("goodsName")
                public String goodsName;
                @SerializedName("goodsImages")
                public Object goodsImages;
                @SerializedName("defaultGoodsImage")
                public String defaultGoodsImage;
                @SerializedName("marketPrice")
                public int marketPrice;
                @SerializedName("startTime")
                public long startTime;
                @SerializedName("endTime")
                public long endTime;
                @SerializedName("startPrice")
                public int startPrice;
                /**
                 * Kept as a double so a price like 12.5 survives, whereas int fields such as
                 * startPrice reject a fractional value and abort the whole parse.
                 */
                @SerializedName("currentPrice")
                public double currentPrice;
                @SerializedName("freeRaisePrice")
                public Object freeRaisePrice;
                @SerializedName("currentUserId")
                public Object currentUserId;
                @SerializedName("headImg")
                public Object headImg;
                @SerializedName("nickname")
                public Object nickname;
                @SerializedName("vipLevel")
                public Object vipLevel;
                @SerializedName("paymentEndTime")
                public Object paymentEndTime;
                @SerializedName("paymentTime")
                public Object paymentTime;
                /**
                 * A missing key and a value of 0 both read as 0 here, as with status below, so
                 * absence cannot be told apart from a zero code.
                 */
                @SerializedName("paymentStatus")
                public int paymentStatus;
                @SerializedName("city")
                public Object city;
                @SerializedName("status")
                public int status;
                @SerializedName("freeEntryFee")
                public Object freeEntryFee;
                @SerializedName("auctionFeePrice")
                public double auctionFeePrice;
                @SerializedName("auctionFee")
                public int auctionFee;
                @SerializedName("nextAuctionId")
                public Object nextAuctionId;
                @SerializedName("canDeposit")
                public int canDeposit;
            }


        }

        /**
         * Carries the same auction record shape as Common plus per-viewer data; compared with
         * FreeFee it has isAuction and settlingSeconds instead of isEnroll.
         */
        public static class Sealed {
            @SerializedName("auctionInfo")
            public AuctionInfoXX auctionInfo;
            @SerializedName("isViolationUser")
            public boolean isViolationUser;
            @SerializedName("violationGoodsName")
            public String violationGoodsName;
            /**
             * Held as a long here, while HotAuctionInfo declares a key of the same name as a
             * String, so values cannot move between the two without conversion.
             */
            @SerializedName("violationTime")
            public long violationTime;
            @SerializedName("isAuction")
            public boolean isAuction;
            @SerializedName("bailAmount")
            public int bailAmount;
            @SerializedName("settlingSeconds")
            public int settlingSeconds;

            public static class AuctionInfoXX {
                @SerializedName("auctionId")
                public int auctionId;
                @SerializedName("auctionClass")
                public int auctionClass;
                @SerializedName("goodsId")
                public int goodsId;
                @SerializedName("goodsName")
                public String goodsName;
                @SerializedName("goodsImages")
                public Object goodsImages;
                @SerializedName("defaultGoodsImage")
                public String defaultGoodsImage;
                @SerializedName("marketPrice")
                public int marketPrice;
                @SerializedName("startTime")
                public long startTime;
                @SerializedName("endTime")
                public long endTime;
                @SerializedName("startPrice")
                public int startPrice;
                @SerializedName("currentPrice")
                public double currentPrice;
                @SerializedName("freeRaisePrice")
                public Object freeRaisePrice;
                @SerializedName("currentUserId")
                public Object currentUserId;
                @SerializedName("headImg")
                public Object headImg;
                @SerializedName("nickname")
                public Object nickname;
                @SerializedName("vipLevel")
                public Object vipLevel;
                @SerializedName("paymentEndTime")
                public Object paymentEndTime;
                @SerializedName("paymentTime")
                public Object paymentTime;
                @SerializedName("paymentStatus")
                public int paymentStatus;
                @SerializedName("city")
                public Object city;
                @SerializedName("status")
                public int status;
                @SerializedName("freeEntryFee")
                public Object freeEntryFee;
                @SerializedName("auctionFeePrice")
                public double auctionFeePrice;
                @SerializedName("auctionFee")
                public int auctionFee;
                @SerializedName("nextAuctionId")
                public Object nextAuctionId;
                @SerializedName("canDeposit")
                public int canDeposit;


            }
        }

        public static class FreeFee {
            @SerializedName("auctionInfo")
            public AuctionInfoX auctionInfo;
            @SerializedName("isViolationUser")
            public boolean isViolationUser;
            @SerializedName("violationGoodsName")
            public String violationGoodsName;
            @SerializedName("violationTime")
            public long violationTime;
            @SerializedName("isEnroll")
            public boolean isEnroll;
            @SerializedName("bailAmount")
            public int bailAmount;

            /**
             * Differs from the other three record classes in three fields: endTime is an Object,
             * freeRaisePrice a double and freeEntryFee an int, so code written against
             * Common.AuctionInfo does not compile unchanged against this one.
             */
            public static class AuctionInfoX {
                @SerializedName("auctionId")
                public int auctionId;
                @SerializedName("auctionClass")
                public int auctionClass;
                @SerializedName("goodsId")
                public int goodsId;
                @SerializedName("goodsName")
                public String goodsName;
                @SerializedName("goodsImages")
                public Object goodsImages;
                @SerializedName("defaultGoodsImage")
                public String defaultGoodsImage;
                @SerializedName("marketPrice")
                public int marketPrice;
                @SerializedName("startTime")
                public long startTime;
                /**
                 * As an Object, a numeric end time arrives as a Double and a null stays null, so a
                 * caller must check and unbox it, whereas the long endTime in the sibling classes
                 * reads 0 when absent.
                 */
                @SerializedName("endTime")
                public Object endTime;
                @SerializedName("startPrice")
                public int startPrice;
                @SerializedName("currentPrice")
                public double currentPrice;
                /**
                 * An absent key reads as 0.0 here, not null as in the Object-typed sibling fields.
                 */
                @SerializedName("freeRaisePrice")
                public double freeRaisePrice;
                @SerializedName("currentUserId")
                public Object currentUserId;
                @SerializedName("headImg")
                public Object headImg;
                @SerializedName("nickname")
                public Object nickname;
                @SerializedName("vipLevel")
                public Object vipLevel;
                @SerializedName("paymentEndTime")
                public Object paymentEndTime;
                @SerializedName("paymentTime")
                public Object paymentTime;
                @SerializedName("paymentStatus")
                public int paymentStatus;
                @SerializedName("city")
                public Object city;
                @SerializedName("status")
                public int status;
                /**
                 * An int here, so the value must be integral; a fractional one such as 1.5 fails
                 * the parse, and a missing key gives 0.
                 */
                @SerializedName("freeEntryFee")
                public int freeEntryFee;
                @SerializedName("auctionFeePrice")
                public double auctionFeePrice;
                @SerializedName("auctionFee")
                public int auctionFee;
                @SerializedName("nextAuctionId")
                public Object nextAuctionId;
                @SerializedName("canDeposit")
                public int canDeposit;


            }
        }
    }

    public static class Hot {
        @SerializedName("auctionInfo")
        public AuctionInfoXXX auctionInfo;

        /**
         * Field set and types match Common.AuctionInfo exactly, but the two are distinct classes,
         * so neither can be assigned to the other.
         */
        public static class AuctionInfoXXX {
            @SerializedName("auctionId")
            public int auctionId;
            @SerializedName("auctionClass")
            public int auctionClass;
            @SerializedName("goodsId")
            public int goodsId;
            @SerializedName("goodsName")
            public String goodsName;
            @SerializedName("goodsImages")
            public Object goodsImages;
            @SerializedName("defaultGoodsImage")
            public String defaultGoodsImage;
            @SerializedName("marketPrice")
            public int marketPrice;
            @SerializedName("startTime")
            public long startTime;
            @SerializedName("endTime")
            public long endTime;
            @SerializedName("startPrice")
            public int startPrice;
            @SerializedName("currentPrice")
            public double currentPrice;
            @SerializedName("freeRaisePrice")
            public Object freeRaisePrice;
            @SerializedName("currentUserId")
            public Object currentUserId;
            @SerializedName("headImg")
            public Object headImg;
            @SerializedName("nickname")
            public Object nickname;
            @SerializedName("vipLevel")
            public Object vipLevel;
            @SerializedName("paymentEndTime")
            public Object paymentEndTime;
            @SerializedName("paymentTime")
            public Object paymentTime;
            @SerializedName("paymentStatus")
            public int paymentStatus;
            @SerializedName("city")
            public Object city;
            @SerializedName("status")
            public int status;
            @SerializedName("freeEntryFee")
            public Object freeEntryFee;
            @SerializedName("auctionFeePrice")
            public double auctionFeePrice;
            @SerializedName("auctionFee")
            public int auctionFee;
            @SerializedName("nextAuctionId")
            public Object nextAuctionId;
            @SerializedName("canDeposit")
            public int canDeposit;
        }
    }

    /**
     * Reads the same keys as HomeTavAuctionInfo.
     */
    public static class HallList {
        /**
         * Each element of the JSON array becomes one instance; its keys are flat, with no nested
         * auction record, unlike the Recommend and Hot slots.
         */
        @SerializedName("id")
        public int id;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("auctionClass")
        public int auctionClass;
        @SerializedName("goodsName")
        public String goodsName;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("defaultGoodsImage")
        public String defaultGoodsImage;
        @SerializedName("endTime")
        public long endTime;
        /**
         * Read from auctionStatus, a different key from the status field in the auction record
         * classes.
         */
        @SerializedName("auctionStatus")
        public int auctionStatus;
        @SerializedName("sort")
        public int sort;
        @SerializedName("currentPrice")
        public double currentPrice;
        /**
         * onlookerCount and auctionUserCount are ints that default to 0 when absent.
         */
        @SerializedName("onlookerCount")
        public int onlookerCount;
        @SerializedName("auctionUserCount")
        public int auctionUserCount;
    }
}
