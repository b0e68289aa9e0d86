/*
 * Fetches the auction-hall list for one tab type, and can refetch it on a fixed timer while that
 * tab is selected. pollHallList starts an interval timer, and every tick calls
 * retrieveHomeAuctionTabByType. That method sends the request, stamps each returned item with the
 * response's server time, and passes either the list or an empty state to the view. The timer and
 * every request subscription are handed to addDisposable. The view may be null, so each view
 * callback is guarded by a null check.
 */
package com.talvifen.home.mvp;

import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.entity.HomeTavAuctionInfo;
import com.talvifen.util.BusinessUtil;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RetrofitSubscriber2;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.Check;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MarketPresenter extends BasePresenter<MarketContract.View> {

    /**
     * Subscription of the newest timer; disposing it stops only that timer's ticks, not requests
     * already in flight.
     */
    public Disposable pollDisposable;

    public MarketPresenter(MarketContract.View view) {
        super(view);
    }


    /**
     * Polling starts only when type matches BusinessUtil.selectedTabType; otherwise nothing
     * happens. Each call replaces pollDisposable, and the earlier subscription stays
     * registered through addDisposable.
     */
    public void pollHallList(int type){
        if(type != BusinessUtil.selectedTabType){
            return;
        }

        // The period is 15 seconds in debuggable builds and 3 seconds otherwise.
        // Observable.interval waits one full period before its first tick, so a release build
        // first refreshes after 3 s, not at once; ticks arrive on a fresh thread.
        pollDisposable = Observable.interval(AppUtil.isDebuggable() ? 15 : 3,  TimeUnit.SECONDS, Schedulers.newThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        // The tick is the Long count emitted by interval (0, 1, 2, ...); its value
                        // is never used.
                        return requestHallList((Long) o);
                    }

                    // Only starts the request; the list arrives later through the subscriber in
                    // retrieveHomeAuctionTabByType, so the empty string passed to onNext carries
                    // no data.
                    public String requestHallList(Long tick) throws Exception {
                        retrieveHomeAuctionTabByType(type);
                        return "";
                    }
                })
                .subscribeWith(new DisposableObserver<Object>() {

                    @Override
                    public void onNext(Object str) {
                        handleResult((String) str);
                    }

                    public void handleResult(String str) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Errors are swallowed, and under RxJava rules no tick follows onError, so any
                    // exception thrown in map ends polling silently.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
        addDisposable(pollDisposable);
    }
    /**
     * 根据拍卖类型获取拍卖大厅内容
     */
    public void retrieveHomeAuctionTabByType(final int type) {
        // The type goes to the API as a decimal string, e.g. 2 becomes "2".
        addDisposable(HomeApiManager.getApi()
                .getHomeAuctionTabByType(type+"")
                .compose(RxSchedulers.<Result<List<HomeTavAuctionInfo>>>applyFlowableIo2())
                .subscribeWith(new RetrofitSubscriber2<Result<List<HomeTavAuctionInfo>>>() {

                    @Override
                    public void onSuccess(Result<List<HomeTavAuctionInfo>> result) {
                        handleResult(result);
                    }

                    public void handleResult(Result<List<HomeTavAuctionInfo>> result) {
                        if (result != null) {
                            // A list that is null or rejected by Check.isNull takes the empty
                            // branch below.
                            if (null != result.value && !Check.isNull(result.value)) {
                                Iterator<HomeTavAuctionInfo> iterator = result.value.iterator();
                                while (iterator.hasNext()) {
                                    // Every item gets the response's serverTime as sendTime, so
                                    // all items in one batch share one server timestamp.
                                    iterator.next().sendTime = result.serverTime;
                                }
                                if (view != null) {
                                    view.onRetrieveHomeAuctionTab(result.value);
                                }
                            } else {
                                // The empty view is shown before the callback, and the view
                                // receives null, never an empty list.
                                if (view != null) {
                                    view.showEmptyView();
                                    view.onRetrieveHomeAuctionTab(null);
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showEmptyView();
                                view.onRetrieveHomeAuctionTab(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitException e) {
                        // Base failure handling runs first, then the view is told the request
                        // failed.
                        super.onFailure(e);
                        if (view != null) {
                            view.onRetrieveHomeAuctionTabFailed();
                        }
                    }

                }));
    }


}
