/*
 * Pairs the order screens' view and presenter. A presenter's getFilter builds the tab filters and
 * hands them back through View.setFilter, using the view held by BasePresenter.
 */
package com.talvifen.ui.order.base;

import com.talvifen.ui.order.entity.OrderFilter;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.mvp.IBaseView;

import java.util.ArrayList;

public interface OrderBaseContract {

    interface View extends IBaseView {

        void setFilter(ArrayList<OrderFilter> filterList);

    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getFilter();
    }
}
