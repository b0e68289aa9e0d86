/*
 * Defines the MVP pair for the recharge screen. The presenter loads payment types and selectable
 * amounts and creates an order, and it pushes each result to the view through the matching setter.
 */
package com.talvifen.ui.payment;

import com.talvifen.cashier.ui.entity.PayTypeEntity;
import com.talvifen.ui.order.base.OrderBaseContract;
import com.talvifen.ui.payment.entity.OrderResult;
import com.talvifen.ui.payment.entity.PayAmount;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.mvp.IBaseView;

import java.util.ArrayList;

/**
 * A contract used for MVP pay component.
 */

public interface PaymentContract extends OrderBaseContract {

    /**
     * Also an IBaseView. RechargeActivity implements it, and RechargePresenter calls these setters
     * after each request succeeds.
     */
    interface View extends IBaseView{

        /**
         * 设置支付方式
         * @param list
         */
        void setPaymentType(ArrayList<PayTypeEntity> list);

        /**
         * 设置可选金额
         * @param list
         */
        void setPayAmount(ArrayList<PayAmount> list);

        /**
         * 设置订单信息
         */
        void setOrderResult(OrderResult orderResult);

    }


    /**
     * The abstract methods are package-private, so only classes in this package can implement or
     * call them.
     */
    abstract class Presenter extends BasePresenter<View>{
        public Presenter(View view){
            super(view);
        }

        /**
         * 加载支付方式
         */
        abstract void loadPayTypes();


        /**
         * 加载可选金额
         */
        abstract void loadPayAmounts();


        /**
         * 提交订单
         */
        abstract void createOrder(PayTypeEntity payTypeEntity, PayAmount payAmount);

    }




}
