/*
 * Declares the MVP pair for the auction order list: an abstract presenter that loads one page of
 * orders for a numeric type, and a view that receives each page as a list.
 */
package com.talvifen.ui.order.fragment;

import com.talvifen.ui.order.api.OrderApi;
import com.talvifen.ui.order.base.OrderBaseContract;
import com.talvifen.ui.order.entity.AuctionOrder;
import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.mvp.ICommonView;
import com.zenderen.android.util.Singleton;

import java.util.ArrayList;

public interface AuctionOrderContract extends OrderBaseContract {


    abstract class Presenter extends BasePresenter<View> {
        /**
         * Static, so every presenter instance of this contract shares one holder; create() builds
         * the Retrofit OrderApi and callers reach it through api.get().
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

        abstract void loadOrders(int type);

    }

    interface View extends ICommonView {

        void setOrderList(ArrayList<AuctionOrder> list);
    }
}
