/*
 * Wraps AuctionApi in static helpers: each builds a request object, calls one auction endpoint and
 * reports the outcome to a RequestListener. A single AuctionApi held in apiSingleton serves every
 * call. Queries for details and lists go through RxSchedulers and a CommonRetrofitSubscriber or
 * RetrofitSubscriber2. The action calls (bid, subscribe, bail fee, sealed bid, enroll) set the io
 * and main-thread schedulers themselves, retry through RxHttpRetry and judge the Result in a
 * Consumer. No helper keeps the Disposable that subscribe returns, which is why several carry
 * @SuppressLint("CheckResult"); callers hear about outcomes only through the listener.
 */
package com.talvifen.ui.auction.api;

import android.annotation.SuppressLint;

import com.talvifen.ui.auction.api.request.AuctionRequest;
import com.talvifen.ui.auction.api.request.GoodsRequest;
import com.talvifen.ui.auction.api.request.UserDepositRequest;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.ui.auction.entity.GoodsHistoryTransaction;
import com.talvifen.ui.auction.entity.NewUserActivityInfo;
import com.talvifen.ui.auction.entity.SecretlyAuctionPriceUserInfo;
import com.talvifen.ui.auction.entity.request.EnrollRequest;
import com.talvifen.ui.auction.entity.request.GetNextAuctionIdRequest;
import com.talvifen.ui.auction.entity.request.SecretlyAuctionHistoryRequest;
import com.talvifen.ui.auction.entity.request.SecretlyAuctionRequest;
import com.talvifen.ui.auction.entity.request.SubscribeAuctionRequest;
import com.talvifen.ui.auction.entity.request.UserDeposit;
import com.zenderen.android.http.Result;
import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RetrofitSubscriber2;
import com.zenderen.android.http.RxHttpRetry;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.zenderen.android.util.Singleton;
import com.zenderen.android.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AuctionManager {
    /**
     * Shared by every helper and by getApi; create() builds the proxy that this Singleton hands
     * out from get(), so all calls go through one AuctionApi.
     */
    private static final Singleton<AuctionApi> apiSingleton = new Singleton<AuctionApi>(){
        @Override
        protected AuctionApi create() {
            return createAuctionApi();

        }

        // Asks RetrofitClient for an implementation of the AuctionApi interface.
        protected AuctionApi createAuctionApi() {
            return RetrofitClient.createApi(AuctionApi.class);
        }
    };

    /**
     * Private so the class is used only through its static methods.
     */
    private AuctionManager() {
    }

    /**
     * Gives callers the shared instance so they can call endpoints that have no helper here; they
     * must pass the full URL themselves.
     */
    public static AuctionApi getApi() {
        return apiSingleton .get();
    }


    /**
     * 获取最新的拍卖信息
     */
    public static void getAuctionInfo(String auctionId, final RequestListener<AuctionDetail> listener, final boolean showLoading) {
        // showLoading only governs the onStart and onComplete pair; success is delivered whether
        // it is true or false.
        final AuctionRequest request = new AuctionRequest();
        request.auctionId = auctionId;
        // Runs on the caller's thread before the request is issued, so a loading dialog appears at
        // once.
        if (listener != null && showLoading) {
            listener.onStart();
        }
        // doOnTerminate fires on both success and error, so the onComplete it calls always
        // balances the onStart above when showLoading is true.
        apiSingleton.get().getAuction("https://api.auction.example/auction-server/auction/api/auction/info", request)
                .compose(RxSchedulers.<AuctionDetail> applyFlowableIo())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (listener != null && showLoading) {
                            listener.onComplete();
                        }
                    }
                })
                .subscribe(new CommonRetrofitSubscriber<AuctionDetail>() {
                    @Override
                    public void onSuccess(AuctionDetail o) {
                        handleResult(o);
                    }

                    // super.onSuccess runs first so the base subscriber does its own handling. The
                    // listener is told only when the payload is non-null, so a null detail brings
                    // neither success nor error.
                    private void handleResult(AuctionDetail o) {
                        super.onSuccess(o);
                        if (o != null && listener != null ) {
                            listener.success(o);
                        }

                    }

                    // Handled by the base class alone; the listener gets no error() here, only
                    // onComplete through doOnTerminate when showLoading is set.
                    @Override
                    public void onFailure(RetrofitException exception) {
                        super.onFailure(exception);
                    }
                });
    }

    public static void getAuctionOfferHistory(final String auctionId, final RequestListener<ArrayList<AuctionOfferHistory>> listener) {
        final AuctionRequest request = new AuctionRequest();
        request.auctionId = auctionId;
        // Adding the current time as the v parameter gives each call a different URL; the auction
        // id travels in the body.
        apiSingleton.get().getAuctionOfferHistory("https://api.auction.example/auction-server/auction/api/auction/history.do?v=" + System.currentTimeMillis(), request)
                .compose(RxSchedulers.<ArrayList<AuctionOfferHistory>> applyFlowableIo())
                .subscribe(new CommonRetrofitSubscriber<ArrayList<AuctionOfferHistory>>() {
                    @Override
                    public void onSuccess(ArrayList<AuctionOfferHistory> o) {
                        handleResult(o);
                    }

                    private void handleResult(ArrayList<AuctionOfferHistory> o) {
                        super.onSuccess(o);
                        if (o != null && listener != null) {
                            listener.success(o);
                        }

                    }

                    // After the base handling the failure is only printed; the listener never gets
                    // error(), so a caller waiting for an answer hears nothing.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    public static void getGoodsTransactionHistory(final String goodsId, final Integer auctionClass, final RequestListener<ArrayList<GoodsHistoryTransaction>> listener) {
        final GoodsRequest request = new GoodsRequest();
        request.goodsId = goodsId;
        // auctionClass is a boxed Integer, so a null passes into the request as it is.
        request.auctionClass = auctionClass;
        apiSingleton.get().getGoodsTransactionHistory("https://api.auction.example/auction-server/auction/api/auction/recent.do?v=" + System.currentTimeMillis(), request)
                .compose(RxSchedulers.<ArrayList<GoodsHistoryTransaction>> applyFlowableIo())
                .subscribe(new CommonRetrofitSubscriber<ArrayList<GoodsHistoryTransaction>>() {
                    @Override
                    public void onSuccess(ArrayList<GoodsHistoryTransaction> o) {
                        handleResult(o);
                    }

                    private void handleResult(ArrayList<GoodsHistoryTransaction> o) {
                        super.onSuccess(o);
                        if (o != null && listener != null) {
                            listener.success(o);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 向平台提交保缓金
     */
    public static void userDeposit(final long auctionId, long auctionLimit, long auctionPeriod, final boolean isGivaUp, final boolean isAutoNext, final RequestListener<UserDeposit> listener) {
        UserDepositRequest request = new UserDepositRequest();
        request.auctionId = auctionId;
        request.auctionLimit = auctionLimit;
        request.auctionPeriod = auctionPeriod;
        // The server takes auto-next as an integer flag: true sends 1, false sends 0.
        request.isAutoNext = isAutoNext? 1 : 0;
        // The give-up choice travels as the boolean cancel field.
        request.cancel = isGivaUp;
        apiSingleton.get().userDeposit("https://api.auction.example/auction-server/auction/api/auction/userDeposit?v=" + System.currentTimeMillis(), request)
                .compose(RxSchedulers.<UserDeposit> applyFlowableIo())
                .subscribe(new CommonRetrofitSubscriber<UserDeposit>() {
                    @Override
                    public void onSuccess(UserDeposit o) {
                        handleResult(o);
                    }

                    private void handleResult(UserDeposit o) {
                        super.onSuccess(o);
                        if (o != null && listener != null) {
                            listener.success(o);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // Unlike the list queries, a deposit failure does reach the listener. The
                        // text is the exception's message, which Java allows to be null.
                        if (listener != null)
                            listener.error(e.getMessage());
                    }
                });
    }

    /**
     * 出价
     */
    @SuppressLint("CheckResult")
    public static void offerPrice(long auctionId, final RequestListener listener ) {
        AuctionRequest request = new AuctionRequest();
        // The id is sent as a string: 12345L becomes "12345".
        request.auctionId = auctionId + "";
        // The URL string is built once here and reused by every retry, so all attempts share the
        // same v value.
        apiSingleton.get().offerPrice("https://api.auction.example/auction-server/auction/api/auction/auction?v=" + System.currentTimeMillis(), request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxHttpRetry())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        handleResult(result);
                    }

                    private void handleResult(Result result) {
                        // A null result and a result with success false both produce the same
                        // fixed message, whatever msg the server sent.
                        if (result != null && result.success && listener != null) {
                            listener.success(result);
                        } else
                            listener.error("您当前已领先，无需出价");
                    }

                });
    }

    @SuppressLint("CheckResult")
    public static void subscribeAuction(long auctionId, boolean push, final RequestListener listener) {
        SubscribeAuctionRequest request = new SubscribeAuctionRequest();
        request.auctionId = auctionId + "";
        request.push = push;
        apiSingleton.get().subscribeAuction("https://api.auction.example/auction-server/auction/api/auction/auctionInfoChange?v=" + System.currentTimeMillis(), request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxHttpRetry())
                .subscribe(new Consumer<Result>() {

                    @Override
                    public void accept(Result result) throws Exception {
                        handleResult(result);
                    }

                    private void handleResult(Result result) throws Exception {
                        // When the call fails, the server's msg is passed on as the error text.
                        if (result != null && result.success && listener != null) {
                            listener.success(result);
                        } else
                            listener.error(result.msg);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void defaultAuction(final RequestListener listener) {
        // Built like offerPrice, but with no body and with a second Consumer for errors.
        apiSingleton.get().defaultAuction("https://api.auction.example/auction-server/auction/api/free/payBailFee.do?v=" + System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxHttpRetry())
                .subscribe(new Consumer<Result>() {

                    @Override
                    public void accept(Result result) throws Exception {
                        handleResult(result);
                    }

                    private void handleResult(Result result) throws Exception {
                        if (result != null && result.success && listener != null) {
                            listener.success(result);
                        } else
                            listener.error(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error that outlasts the retries reaches the listener with an empty
                        // message, so callers cannot tell it from a rejection by its text.
                        listener.error("");
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void secretlyOfferPrice(long auctionId, long price, final RequestListener<Result> listener) {
        SecretlyAuctionRequest request = new SecretlyAuctionRequest();
        // auctionId and price go as longs here, not as a string id as in offerPrice.
        request.auctionId =auctionId;
        request.price = price;

        apiSingleton.get().secretlyAuction("https://api.auction.example/auction-server/auction/api/sealed/auction.do?v=" + System.currentTimeMillis(), request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxHttpRetry())
                .subscribe(new Consumer<Result>() {

                    @Override
                    public void accept(Result result) throws Exception {
                        handleResult(result);
                    }

                    private void handleResult(Result result) {
                        // Success here means msg equals "success", not the success flag that the
                        // other action calls check.
                        if (result != null && result.msg.equals("success") && listener != null) {
                            listener.success(result);
                        } else
                            listener.error(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    // Transport errors left after the retries are reported with an empty message.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.error("");
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void enroll(long auctionId, final RequestListener<Result> listener) {
        EnrollRequest request = new EnrollRequest();
        request.auctionId = auctionId + "";
        apiSingleton.get().enroll("https://api.auction.example/auction-server/auction/api/free/enroll.do?v=" + System.currentTimeMillis(), request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxHttpRetry())
                .subscribe(new Consumer<Result>() {

                    @Override
                    public void accept(Result result) throws Exception {
                        handleResult(result);
                    }

                    private void handleResult(Result result) {
                        if (result != null && result.msg.equals("success") && listener != null) {
                            // Each outcome shows a toast before the listener is told, so the user
                            // gets feedback even if the caller shows none.
                            ToastUtil.showToast("报名成功");
                            listener.success(result);
                        } else {
                            ToastUtil.showToast("报名失败");
                            listener.error("报名失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A transport failure shows the same toast and passes the same message as a
                    // rejected enrollment.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("报名失败");
                        listener.error("报名失败");
                    }
                });
    }

    public static void getSecretlyHistory(long auctionId, final RequestListener listener) {
        SecretlyAuctionHistoryRequest request = new SecretlyAuctionHistoryRequest();
        request.auctionId = auctionId;
        // Always asks for the first page; no parameter reaches later pages.
        request.page = 1;
        apiSingleton.get().getSecretlyAuctionOfferHistory("https://api.auction.example/auction-server/auction/api/sealed/ranking/list.do?v=" + System.currentTimeMillis(), request)
                .compose(RxSchedulers.<ArrayList<SecretlyAuctionPriceUserInfo>> applyFlowableIo())
                .subscribe(new CommonRetrofitSubscriber<ArrayList<SecretlyAuctionPriceUserInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<SecretlyAuctionPriceUserInfo> o) {
                        handleResult(o);
                    }

                    private void handleResult(ArrayList<SecretlyAuctionPriceUserInfo> o) {
                        super.onSuccess(o);
                        if (listener != null && o != null) {
                            listener.success(o);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void getAuctionActivity(final RequestListener listener) {
        // applyFlowableIo2 and RetrofitSubscriber2 deliver the whole Result instead of its
        // payload, so serverTime can still be read below. The address has no v parameter.
        apiSingleton.get().getAuctionActivity("https://api.auction.example/auction-server/auction/api/auction/app/newUserWithinOneDayHallList")
                .compose(RxSchedulers.<Result<NewUserActivityInfo>> applyFlowableIo2())
                .subscribe(new RetrofitSubscriber2<Result<NewUserActivityInfo>>() {
                    @Override
                    public void onSuccess(Result<NewUserActivityInfo> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        if (listener != null)
                            listener.error("");
                    }

                    private void handleResult(Result<NewUserActivityInfo> result) {
                        // A null value brings no callback at all, neither success nor error.
                        if (listener != null && result != null && result.value != null) {
                            // Copies the server's clock into the payload before delivery. The
                            // listener receives only the payload, yet can still measure time
                            // against the server, for example a serverTime of 1000 lands in
                            // tempTime as 1000.
                            result.value.tempTime = result.serverTime;
                            listener.success(result.value);
                        }
                    }

                });
    }

    @SuppressLint("CheckResult")
    public static void getNextAuctionId(long rollAuctionId, final RequestListener<Result<Long>> listener) {
        GetNextAuctionIdRequest request = new GetNextAuctionIdRequest();
        request.rollAuctionId = rollAuctionId;

        // The id is joined to the path: rollAuctionId 7 gives an address ending in /roll/7.
        apiSingleton.get().getNextAuctionId("https://api.auction.example/auction-server/auction/api/auction/roll/"+ rollAuctionId)
                .compose(RxSchedulers.<Result<Long>> applyFlowableIo2())
                .subscribe(new RetrofitSubscriber2<Result<Long>>() {
                    @Override
                    public void onSuccess(Result<Long> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        if (listener != null)
                            listener.error("");
                    }

                    // The whole Result goes to the listener, so the caller reads the next id from
                    // its value and can check its status fields too.
                    private void handleResult(Result<Long> result) {
                        if (listener != null && result != null ) {
                            listener.success(result);
                        }
                    }

                });
    }
}
