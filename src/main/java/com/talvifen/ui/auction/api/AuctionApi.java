/*
 * Declares the Retrofit endpoints used by the auction screens. Each method gets its full address
 * from its @Url argument, so the annotation sets only the HTTP verb and the caller picks the
 * endpoint. Each call returns a Flowable of Result, typed by the payload the caller expects, and
 * sends nothing until it is subscribed. AuctionManager creates the instance through RetrofitClient
 * and passes in the addresses.
 */
package com.talvifen.ui.auction.api;

import com.talvifen.home.entity.User;
import com.talvifen.ui.auction.api.request.AuctionRequest;
import com.talvifen.ui.auction.api.request.GoodsRequest;
import com.talvifen.ui.auction.api.request.UserDepositRequest;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.ui.auction.entity.GoodsHistoryTransaction;
import com.talvifen.ui.auction.entity.NewUserActivityInfo;
import com.talvifen.ui.auction.entity.SecretlyAuctionPriceUserInfo;
import com.talvifen.ui.auction.entity.request.EnrollRequest;
import com.talvifen.ui.auction.entity.request.IntoAuctionRequest;
import com.talvifen.ui.auction.entity.request.SecretlyAuctionHistoryRequest;
import com.talvifen.ui.auction.entity.request.SecretlyAuctionRequest;
import com.talvifen.ui.auction.entity.request.SubscribeAuctionRequest;
import com.talvifen.ui.auction.entity.request.UserDeposit;
import com.zenderen.android.http.Result;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AuctionApi {

    /**
     * Raw Result with no payload type: callers look only at its status fields, such as success or
     * msg.
     */
    @POST
    Flowable<Result> enroll(@Url String url, @Body EnrollRequest request);

    @POST
    Flowable<Result<AuctionDetail>> getAuction(@Url String url, @Body AuctionRequest request);

    @POST
    Flowable<Result<ArrayList<SecretlyAuctionPriceUserInfo>>> getSecretlyAuctionOfferHistory(@Url String url, @Body SecretlyAuctionHistoryRequest request);

    @POST
    Flowable<Result<ArrayList<AuctionOfferHistory>>> getAuctionOfferHistory(@Url String url, @Body AuctionRequest request);

    @POST
    Flowable<Result<UserDeposit>>  userDeposit(@Url String url, @Body UserDepositRequest request);

    @POST
    Flowable<Result<ArrayList<GoodsHistoryTransaction>>> getGoodsTransactionHistory(@Url String url, @Body GoodsRequest request);
    @POST
    Flowable<Result<User>> getUserInfo(@Url String url);

    @POST
    Flowable<Result> intoAuction(@Url String url, @Body IntoAuctionRequest request);

    @POST
    Flowable<Result> offerPrice(@Url String url, @Body AuctionRequest request);

    @POST
    Flowable<Result> subscribeAuction(@Url String url, @Body SubscribeAuctionRequest request);

    @POST
    Flowable<Result> defaultAuction(@Url String url);

    @POST
    Flowable<Result> secretlyAuction(@Url String url, @Body SecretlyAuctionRequest request);

    /**
     * The last two endpoints are GETs, unlike the rest of this interface, so any argument they
     * need has to travel in the URL itself.
     */
    @GET
    Flowable<Result<NewUserActivityInfo>> getAuctionActivity(@Url String url);

    /**
     * AuctionManager puts the roll auction id at the end of the path; the payload is a boxed Long,
     * which may be null.
     */
    @GET
    Flowable<Result<Long>> getNextAuctionId(@Url String url);
}
