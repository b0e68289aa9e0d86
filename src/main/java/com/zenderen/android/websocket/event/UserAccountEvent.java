/*
 * Carries the user's account balance, either decoded from a UserAccountBalanceRes protobuf payload
 * or passed in directly as a long. toString labels it for logs.
 */
package com.zenderen.android.websocket.event;

import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.google.protobuf.InvalidProtocolBufferException;

import okio.ByteString;

/**
 * Description:用户账户余额协议实体
 */
public class UserAccountEvent {

    public long userAccountBalance;

    public UserAccountEvent(ByteString bytes) {
        try {
            ProtocolDataModel.UserAccountBalanceRes userAccountBalanceRes = ProtocolDataModel.UserAccountBalanceRes.parseFrom(bytes.toByteArray());
            if (userAccountBalanceRes != null) {
                userAccountBalance = userAccountBalanceRes.getBalance();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets callers post a known balance without building a protobuf frame.
     */
    public UserAccountEvent(long userAccountBalance) {
        this.userAccountBalance = userAccountBalance;
    }

    @Override
    public String toString() {
        return "用户账户余额：" + userAccountBalance;
    }
}
