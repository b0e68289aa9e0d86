/*
 * Decodes a MarqueeRes protobuf payload into a scrolling-banner entry. The entry holds the goods
 * name, the buyer's nickname and the price. toString formats it for logs.
 */
package com.zenderen.android.websocket.event;

import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.google.protobuf.InvalidProtocolBufferException;

import okio.ByteString;

/**
 * Description:跑马灯事件实体
 */
public class MarQueeEvent {

    /**
     * 协议ID
     */
    public static final int protocolId = 10021;

    /**
     * 产品名称
     */
    public String goodsName;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 价格
     */
    public double price;

    public MarQueeEvent(ByteString bytes) {
        try {
            ProtocolDataModel.MarqueeRes marqueeRes = ProtocolDataModel.MarqueeRes.parseFrom(bytes.toByteArray());
            if (marqueeRes != null) {
                goodsName = marqueeRes.getGoodsName();
                nickname = marqueeRes.getNickname();
                price = marqueeRes.getPrice();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "用户：" + nickname + "," +
                "商品：" + goodsName + "," +
                "价格：" + price;
    }

}
