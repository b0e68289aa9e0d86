/*
 * Decodes a UserAccountVoucherRes protobuf payload and keeps its voucher balance as dkCoin;
 * protocol id 10024 tags this message.
 */
package com.zenderen.android.websocket.event;

import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.google.protobuf.InvalidProtocolBufferException;

import okio.ByteString;

/**
 * Description:DK币事件实体
 */
public class AuctionDKCoinEvent {

    /**
     * 协议ID
     */
    public static final int protocolId = 10024;

    public long dkCoin;

    public AuctionDKCoinEvent(ByteString bytes) {
        try {
            ProtocolDataModel.UserAccountVoucherRes userAccountVoucherRes = ProtocolDataModel.UserAccountVoucherRes.parseFrom(bytes.toByteArray());
            if (userAccountVoucherRes != null) {
                dkCoin = userAccountVoucherRes.getVoucherBalance();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

}
