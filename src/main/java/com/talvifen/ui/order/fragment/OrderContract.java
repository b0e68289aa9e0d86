/*
 * Declares the MVP pair for the order list: an abstract presenter that loads pages of orders by
 * filter and cancels an order, and a view that receives each page and the outcome of a cancel as a
 * boolean.
 */
package com.talvifen.ui.order.fragment;

import com.talvifen.ui.order.api.OrderApi;
import com.talvifen.ui.order.base.OrderBaseContract;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.ui.order.entity.OrderFilter;
import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.mvp.IBaseView;
import com.zenderen.android.util.Singleton;

import java.util.ArrayList;

public interface OrderContract extends OrderBaseContract {


    abstract class Presenter extends BasePresenter<View> {
        /**
         * Static, and separate from the holder in AuctionOrderContract; create() builds the
         * Retrofit OrderApi used through api.get().
         */
        protected final static Singleton<OrderApi> api = new Singleton<OrderApi>() {
            @Override
            protected OrderApi create() {
                return RetrofitClient.createApi(OrderApi.class);
            }
        };


        public Presenter(View view) {
            super(view);
        }

        abstract void loadOrders(OrderFilter orderFilter);

        abstract void cancelOrder(Order order);

    }

    interface View extends IBaseView {

        void setOrderList(ArrayList<Order> list);

        void onOrderCancel(boolean success);
    }
}
