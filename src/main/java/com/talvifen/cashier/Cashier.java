/*
 * Shows a payment dialog configured through one shared instance. Callers chain withContext,
 * withPayType and withPrice on getInstance(), then call show with a listener. The settings are
 * kept on that static instance, so values from an earlier payment remain until they are
 * overwritten.
 */
package com.talvifen.cashier;

import android.content.Context;

import com.talvifen.cashier.channel.Channel;
import com.talvifen.cashier.ui.dialog.PayPopDialog;
import com.talvifen.cashier.ui.entity.PayTypeEntity;

import java.util.ArrayList;

public class Cashier {

    private Context context;
    private PayPopDialog payDialog;
    private ArrayList<PayTypeEntity> payTypes = new ArrayList<>();
    private String price;

    private final static Cashier instance = new Cashier();

    public Cashier withContext(Context context) {
        this.context = context;
        return this;
    }

    public static Cashier getInstance() {
        return instance;
    }

    /**
     * Returns without showing anything or calling the listener when no context has been set;
     * otherwise a new dialog is built on every call.
     */
    public void show(final OnSuccessAndErrorListener listener) {
        if (null == context) {
            return;
        }


        if (null != context) {
            payDialog = new PayPopDialog(context);
        }
        payDialog.setPayTypeList(payTypes);
        payDialog.setPrice(price);
        // Wraps the caller's listener: the dialog is dismissed after a successful payment and
        // after a pay type is chosen, but stays open on error or cancel.
        payDialog.setPayListener(new OnSuccessAndErrorListener() {
            @Override
            public void onSuccess(String result) {
                payDialog.dismiss();
                listener.onSuccess(result);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onPayType(PayTypeEntity payTypeEntity) {
                listener.onPayType(payTypeEntity);
                payDialog.dismiss();
            }
        });
        payDialog.show();
    }

    /**
     * 支付方式
     */
    public Cashier withPayType(ArrayList<PayTypeEntity> payWays) {
        payTypes = payWays;
        return this;
    }

    /**
     * 支付金额
     */
    public Cashier withPrice(String price) {
        this.price = price;
        return this;
    }

    public Cashier withPayChannel(Channel channel) {
        return this;
    }
}
