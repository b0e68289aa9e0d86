/*
 * Loads the home screen's data for a HomeContract.View: banners, hot auction info (either once or
 * from a timer), marquee entries and a second user-info request. Each public method returns
 * immediately when no user token is stored. The three cached loaders each build a
 * NetworkBoundResource. Its loadFromDb reads a CacheDb entry keyed by the request's endpoint
 * string, and its saveCallResult stores the fresh response under that same key. Results reach the
 * view only while the view field is non-null. Request subscriptions are registered through
 * addDisposable; the polling timer is instead held in hotPollDisposable.
 */
package com.talvifen.home.mvp;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvifen.auth.dto.UserInfoDto;
import com.talvifen.common.UserManager;
import com.talvifen.common.db.dao.DBManager;
import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.entity.CacheDb;
import com.talvifen.home.entity.HomeMarqueeInfo;
import com.talvifen.home.entity.HotAuctionInfo;
import com.zenderen.android.http.NetworkBoundResource;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.log.L;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.ui.banner.BannerInfo;
import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.Check;
import com.zenderen.android.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class HomePresenter extends BasePresenter<HomeContract.View> {

    /**
     * Set by pollHotAuctionInfo and overwritten on each call. Dispose the current timer before
     * polling again, otherwise the earlier one can no longer be reached through this field.
     */
    public Disposable hotPollDisposable;
    public Long lastHotId;

    public HomePresenter(HomeContract.View view) {
        super(view);
    }

    /**
     * 获取首页轮播
     */
    public void retrieveHomeBanner() {
        // Without a token nothing is requested, and the view gets neither the success nor the
        // failure callback.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            return;
        }
        addDisposable(new NetworkBoundResource<List<BannerInfo>>() {
            // Returning true asks the resource to make the network call every time, not only when
            // the cache is empty.
            @Override
            protected boolean shouldFetch() {
                L.d("retrieveHomeBanner shouldFetch --- true");
                return true;
            }

            @NonNull
            @Override
            protected Flowable<List<BannerInfo>> loadFromDb() {
                // fromCallable delays the cache read until subscription. The key is the banner
                // endpoint string that cacheBanners also writes. The TypeToken supplies the
                // generic type List<BannerInfo>, which a plain Class object cannot express.
                return Flowable.fromCallable(new Callable<List<BannerInfo>>() {
                    @Override
                    public List<BannerInfo> call() throws Exception {
                        return loadBannerCache();
                    }

                    @SuppressWarnings("unchecked")
                    private List<BannerInfo> loadBannerCache() throws Exception {
                        return (List<BannerInfo>) CacheDb.retrieve("https://api.example/auction-server/auction/api/banner/list",
                                new TypeToken<List<BannerInfo>>() {
                                }.getType());
                    }
                });
            }

            // Serializes the list to JSON and writes it in a transaction with insertOrReplace,
            // replacing any CacheDb row that has the same primary key. super.saveCallResult runs
            // first so the base class's own handling still happens.
            protected void cacheBanners(@NonNull List<BannerInfo> banners) {
                super.saveCallResult(banners);
                String json = GsonUtil.toJson(banners);
                DBManager.getInstance().getDaoSession().getCacheDbDao().insertOrReplaceInTx(
                        new CacheDb("https://api.example/auction-server/auction/api/banner/list", json));
            }

            @NonNull
            @Override
            protected Flowable<Result<List<BannerInfo>>> createCall() {
                return HomeApiManager.getApi().getBannerInHome();
            }

            // Routes the fresh network result into the cache through cacheBanners.
            @Override
            protected void saveCallResult(@NonNull List<BannerInfo> bannerInfos) {
                cacheBanners(bannerInfos);
            }
        }.asFlowable().subscribe(new Consumer<List<BannerInfo>>() {
            @Override
            public void accept(List<BannerInfo> bannerInfos) throws Exception {
                // The banner list is shown only while a view is attached. A list that Check.isNull
                // flags is dropped without calling the failure callback.
                if (view != null && !Check.isNull(bannerInfos))
                    view.onRetrieveHomeBanner(bannerInfos);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error reaching this subscriber is reported as a failed banner load.
                if (view != null)
                    view.onRetrieveHomeBannerFailed();
            }
        }));

    }

    /**
     * 定时拉取抢拍item
     */
    public void pollHotAuctionInfo(final Long hotId) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            return;
        }
        // Ticks every 15 seconds in debuggable builds and every 5 otherwise. The first tick comes
        // after one period, not immediately. This timer is not passed to addDisposable, so it runs
        // until hotPollDisposable is disposed.
        hotPollDisposable = Flowable.interval(AppUtil.isDebuggable() ? 15 : 5, TimeUnit.SECONDS)
                .map(new Function<Long, Void>() {
                    @Override
                    public Void apply(Long aLong) throws Exception {
                        retrieveHotAuctionInfo(hotId);
                        return null;
                    }
                }).subscribe();

    }

    /**
     * 获取抢拍信息
     */
    public void retrieveHotAuctionInfo(final Long hotId) {
        // Same token guard as the other loaders: with no token, neither callback fires.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            return;
        }
        addDisposable(new NetworkBoundResource<HotAuctionInfo>() {

            @Override
            protected boolean shouldFetch() {
                return true;
            }

            @NonNull
            @Override
            protected Flowable<HotAuctionInfo> loadFromDb() {
                return Flowable.fromCallable(new Callable<HotAuctionInfo>() {
                    @Override
                    public HotAuctionInfo call() throws Exception {
                        return loadHotAuctionCache();
                    }

                    // The cache key does not include hotId, so results for different hotId values
                    // share one cache entry, and the last saved result is the one read back.
                    private HotAuctionInfo loadHotAuctionCache() throws Exception {
                        return (HotAuctionInfo) CacheDb.retrieve("https://api.example/auction-server/auction/api/auction/app/hot",
                                new TypeToken<HotAuctionInfo>() {
                                }.getType());
                    }
                });
            }

            // Uses the CacheDb.save helper instead of serializing by hand, with the same key that
            // loadHotAuctionCache reads.
            protected void cacheHotAuction(@NonNull HotAuctionInfo info) {
                super.saveCallResult(info);
                CacheDb.save(info, "https://api.example/auction-server/auction/api/auction/app/hot");
            }

            @NonNull
            @Override
            protected Flowable<Result<HotAuctionInfo>> createCall() {
                // The hotId captured from the method argument is sent with the request.
                return HomeApiManager.getApi().getHotAuction(hotId);
            }

            @Override
            protected void saveCallResult(@NonNull HotAuctionInfo hotAuctionInfo) {
                cacheHotAuction(hotAuctionInfo);
            }
        }.asFlowable()
                .subscribeWith(new DisposableSubscriber<HotAuctionInfo>() {
                    @Override
                    public void onNext(HotAuctionInfo hotAuctionInfo) {
                        onHotAuctionLoaded(hotAuctionInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null)
                            view.onRetrieveHotAuctionInfoFailed();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void onHotAuctionLoaded(HotAuctionInfo hotAuctionInfo) {
                        if (view != null)
                            view.onRetrieveHotAuctionInfo(hotAuctionInfo);
                    }
                }));
    }

    /**
     * 首页走马灯信息
     */
    public void retrieveHomeMarqueeInfo() {
        // No token means no request and no view callback.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            return;
        }
        addDisposable(new NetworkBoundResource<HomeMarqueeInfo>() {
            @Override
            protected boolean shouldFetch() {
                L.d("retrieveHomeBanner shouldFetch --- true");
                return true;
            }

            @NonNull
            @Override
            protected Flowable<HomeMarqueeInfo> loadFromDb() {
                return Flowable.fromCallable(new Callable<HomeMarqueeInfo>() {
                    @Override
                    public HomeMarqueeInfo call() throws Exception {
                        return loadMarqueeFromCache();
                    }

                    // Reads the entry stored under the marquee endpoint key, the same key
                    // cacheMarquee writes.
                    private HomeMarqueeInfo loadMarqueeFromCache() throws Exception {
                        return (HomeMarqueeInfo) CacheDb.retrieve("https://api.example/auction-server/auction/api/marquee/list",
                                new TypeToken<HomeMarqueeInfo>() {
                                }.getType());
                    }
                });
            }

            // Same pattern as cacheBanners: JSON through GsonUtil, then insertOrReplace in a
            // transaction under the marquee key.
            protected void cacheMarquee(@NonNull HomeMarqueeInfo infos) {
                super.saveCallResult(infos);
                String json = GsonUtil.toJson(infos);
                DBManager.getInstance().getDaoSession().getCacheDbDao().insertOrReplaceInTx(
                        new CacheDb("https://api.example/auction-server/auction/api/marquee/list", json));
            }

            @NonNull
            @Override
            protected Flowable<Result<HomeMarqueeInfo>> createCall() {
                return HomeApiManager.getApi().getMarqueeInfo();
            }

            @Override
            protected void saveCallResult(@NonNull HomeMarqueeInfo homeMarqueeInfo) {
                cacheMarquee(homeMarqueeInfo);
            }
        }.asFlowable().subscribe(new Consumer<HomeMarqueeInfo>() {
            @Override
            public void accept(HomeMarqueeInfo info) throws Exception {
                // The marquee is shown only when the view is attached, the info is non-null, and
                // its list passes Check.isNull; otherwise the result is dropped silently.
                if (view != null && info != null && !Check.isNull(info.list))
                    view.onRetrieveHomeMarqueeInfo(info);
            }
        }));
    }

    /**
     * 拿下且付款商品
     */
    public void retrieveUserInfoAnother() {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            return;
        }
        // Not cached: the request goes straight to the API, scheduled by
        // RxSchedulers.applyFlowableIo, and results arrive only through the subscriber callbacks.
        addDisposable(HomeApiManager.getApi().getUserInfoAnother()
                .compose(RxSchedulers.applyFlowableIo())
                .subscribeWith(new CommonRetrofitSubscriber<UserInfoDto>() {
                    @Override
                    public void onSuccess(UserInfoDto userInfoDto) {
                        showUserInfo(userInfoDto);
                    }

                    private void showUserInfo(UserInfoDto userInfoDto) {
                        if (view != null)
                            view.onRetrieveUserInfoAnother(userInfoDto);
                    }

                    @Override
                    public void onFailure(RetrofitException e) {
                        // Base failure handling runs first, then the view is told.
                        super.onFailure(e);
                        if (view != null)
                            view.onRetrieveUserInfoAnotherFailure();
                    }
                }));
    }
}
