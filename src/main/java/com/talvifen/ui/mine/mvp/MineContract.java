/*
 * Pairs an abstract presenter bound to a View whose one callback receives the user's unpaid count.
 */
package com.talvifen.ui.mine.mvp;

import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.mvp.ICommonView;

public interface MineContract {

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

    }

    interface View extends ICommonView {

        void onGetUserNonPaymentNum(Integer nonPaymentNum);

    }

}
