/*
 * Declares the recent-transactions view and presenter pair. The view receives record lists through
 * setOrderList. The presenter base carries a static OrderApi holder built through RetrofitClient
 * and an abstract loadRecords.
 */
package com.talvifen.ui.recently;

import com.talvifen.ui.order.api.OrderApi;
import com.talvifen.ui.order.base.OrderBaseContract;
import com.talvifen.ui.recently.entity.RecentlyRecord;
import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.mvp.IBaseView;
import com.zenderen.android.util.Singleton;

import java.util.ArrayList;

public interface RecentlyTransactionOrderContract extends OrderBaseContract {
    interface View extends IBaseView {
        void setOrderList(ArrayList<RecentlyRecord> orders);
    }

    abstract class Presenter extends BasePresenter<RecentlyTransactionOrderContract.View> {
        /**
         * Static, so every presenter of this kind reads the same holder.
         */
        protected static final Singleton<OrderApi> api = new Singleton<OrderApi>() {
            @Override
            protected OrderApi create() {
                return createApi();
            }

            protected OrderApi createApi() {
                return RetrofitClient.createApi(OrderApi.class);
            }
        };

        public Presenter(RecentlyTransactionOrderContract.View view) {
            super(view);
        }
        /**
         * Package-private; callers outside this package cannot invoke it.
         */
        abstract void loadRecords();
    }

}
