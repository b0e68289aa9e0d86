package com.zenderen.android.websocket;

import com.zenderen.android.websocket.bean.ProtocolDataModel;

/**
 * ================================================
 * 解 决 方 案: 拍卖请求协议
 * 项目描述: 拍卖module
 * ================================================
 */

public interface IAuctionReq {
    /**
     * 拍卖
     */
    void onAuction();

    /**
     * 心跳
     */
    void onHeart(ProtocolDataModel.ProtocolData protocolData);

    /**
     * 开始拍卖
     */
    void onStartAuction();

    /**
     * 用户余额
     */
    void onUserBalance();

    /**
     * 出价
     */
    void onAuctionOffer();

    /**
     * 订阅拍卖信息变化
     */
    void onAuctionSubChange();

    /**
     * 托管出价
     */
    void onAuctionTrusteeshipOffer();

    /**
     * 踢人
     */
    void onKick();

    /**
     * 获取跑马灯
     */
    void onMarQuee();

}
