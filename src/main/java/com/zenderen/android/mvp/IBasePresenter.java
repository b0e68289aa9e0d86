/*
 * Presenter contract: binding to and releasing a view, plus lifecycle callbacks.
 */
package com.zenderen.android.mvp;

public interface IBasePresenter<V extends IBaseView> {

    void attachView(V view);

    void detachView();

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();

}
