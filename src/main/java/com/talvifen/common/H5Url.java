/*
 * Holds fixed H5 page URLs as string constants in a class that cannot be instantiated.
 */
package com.talvifen.common;

public final class H5Url {

    /**
     * Private constructor keeps the class constants-only.
     */
    private H5Url(){

    }

    /**
     * Ends at an empty bp_data parameter, so callers append the value.
     */
    public final static String share = "https://h5.auction.example/auctionH5App/share?bp_data=";
    /**
     * Each v value is computed once when the class initialises and then stays fixed for the life
     * of the process, e.g. a class loaded at 1000 ms keeps v=1000 on this URL until restart.
     */
    public final static String address_list = "https://h5.auction.example/auctionH5App/address_list?from=app&v=" + System.currentTimeMillis();
    public final static String convert = "https://h5.auction.example/auctionH5App/convert?v=" + System.currentTimeMillis();
    /**
     * Both ${id} markers stay as plain text; Java does not substitute them.
     */
    public final static String orderwrite = "https://h5.auction.example/auctionH5App/orderwrite/${id}?auctionId=${id}&v=" + System.currentTimeMillis();
    public final static String ruleDetail = "https://h5.auction.example/auctionH5App/ruleDetail?v=" + System.currentTimeMillis();
    public final static String agreement = "https://h5.auction.example/auctionH5App/agreement?v=" + System.currentTimeMillis();
    public final static String contact = "https://h5.auction.example/auctionH5App/contact?v=" + System.currentTimeMillis();
    public final static String about = "https://h5.auction.example/auctionH5App/about?v=" + System.currentTimeMillis();
    public final static String sign = "https://h5.auction.example/auctionH5App/sign?v=" + System.currentTimeMillis();
    public final static String shopping = "https://h5.auction.example/auctionH5App/shopping?v=" + System.currentTimeMillis();
    public final static String coinDes = "https://h5.auction.example/auctionH5App/coinDes?v=" + System.currentTimeMillis();
    public final static String coinList = "https://h5.auction.example/auctionH5App/coinList?v=" + System.currentTimeMillis();
    public final static String myCoinDetail = "https://h5.auction.example/auctionH5App/myCoinDetail?v=" + System.currentTimeMillis();



}
