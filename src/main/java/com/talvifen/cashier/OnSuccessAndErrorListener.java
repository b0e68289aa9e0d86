package com.talvifen.cashier;

import com.talvifen.cashier.ui.entity.PayTypeEntity;

/**
 * 支付结果异步回调处理
 */

public interface OnSuccessAndErrorListener {
    //支付成功
    void onSuccess(String result);

    //支付失败
    void onError(String error);

    //支付取消
    void onCancel();

    //支付方式
    void onPayType(PayTypeEntity payTypeEntity);
}
