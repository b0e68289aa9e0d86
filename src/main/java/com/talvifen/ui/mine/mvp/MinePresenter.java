/*
 * Fetches the user's unpaid count and passes it to the attached MineContract.View. Each request's
 * subscription is registered with the base presenter through addDisposable.
 */
package com.talvifen.ui.mine.mvp;

import com.talvifen.home.api.HomeApiManager;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;

import io.reactivex.disposables.Disposable;

public class MinePresenter extends BasePresenter<MineContract.View> {


    public MinePresenter(MineContract.View view) {
        super(view);
    }

    /**
     * 获取用户待支付数量
     */
    public void getUserNonPaymentNum() {
        // The request runs through RxSchedulers.applyFlowableIo, and the result lands in onSuccess
        // or onFailure.
        Disposable disposable = HomeApiManager.getApi().getUserNonPaymentNum().compose(RxSchedulers.applyFlowableIo())
                .subscribeWith(new CommonRetrofitSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer nonPaymentNum) {
                        showNonPaymentNum(nonPaymentNum);
                    }

                    private void showNonPaymentNum(Integer nonPaymentNum) {
                        // The view may already be gone by the time the response arrives, so the
                        // callback is skipped when it is null.
                        if (view != null) {
                            view.onGetUserNonPaymentNum(nonPaymentNum);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitException e) {
                        // Failures only get the base subscriber's handling; the view is not told.
                        super.onFailure(e);
                    }
                });
        // Registering the disposable lets the base presenter cancel a request that is still
        // pending.
        addDisposable(disposable);
    }

}
