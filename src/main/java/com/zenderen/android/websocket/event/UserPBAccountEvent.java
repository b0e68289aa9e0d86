/*
 * Carries the user's coin balance, either decoded from a UserAccountCoinRes protobuf payload or
 * passed in directly. It mirrors UserAccountEvent for a second balance.
 */
package com.zenderen.android.websocket.event;

import com.zenderen.android.websocket.bean.ProtocolDataModel;
import com.google.protobuf.InvalidProtocolBufferException;

import okio.ByteString;

/**
 * Description:用户PB币账户余额变化通知
 */
public class UserPBAccountEvent {

    public long userPBAccountBalance;

    public UserPBAccountEvent(ByteString bytes) {
        try {
            ProtocolDataModel.UserAccountCoinRes userAccountCoinRes = ProtocolDataModel.UserAccountCoinRes.parseFrom(bytes.toByteArray());
            if (userAccountCoinRes != null) {
                userPBAccountBalance = userAccountCoinRes.getCoinBalance();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public UserPBAccountEvent(long userPBAccountBalance) {
        this.userPBAccountBalance = userPBAccountBalance;
    }

    @Override
    public String toString() {
        // The same label text as UserAccountEvent is used, so log lines from the two events look
        // alike.
        return "用户账户余额：" + userPBAccountBalance;
    }
}
