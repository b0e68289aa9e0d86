/*
 * Declares the Retrofit endpoints for the home screen, login and account calls, each returning a
 * Flowable of a Result wrapper. Paths start with a slash, so Retrofit resolves them against the
 * host of the client's base URL.
 */
package com.talvifen.home.api;

import com.talvifen.auth.dto.UserDto;
import com.talvifen.auth.dto.UserInfoDto;
import com.talvifen.common.AppUpgradeManager;
import com.talvifen.home.entity.HomeInfo;
import com.talvifen.home.entity.HomeMarqueeInfo;
import com.talvifen.home.entity.HomeTavAuctionInfo;
import com.talvifen.home.entity.HotAuctionInfo;
import com.zenderen.android.http.Result;
import com.zenderen.android.ui.banner.BannerInfo;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HomeApi {

	/**
	 * These path constants are shared with the annotations below. Those ending in a slash get one
	 * path segment appended; for example, report_url with taskId "7" requests .../report/first/7.
	 */
	String banner_url = "/bp-auction-server/auction/api/banner/list";
	String report_url = "/bp-activity-server/bp/activity/api/download/app/report/first/";
	String Marquee_url = "/bp-auction-server/auction/api/marquee/list";
	/**
	 * Category requests built from this constant carry a public Cache-Control header with max-age
	 * 600, so an HTTP cache may reuse a response for ten minutes.
	 */
	String auctiontab_url = "/bp-auction-server/auction/api/auction/app/hallList/";
	String hot_auction_url = "/bp-auction-server/auction/api/auction/app/hot";


    @Headers("Content-Type: application/json")
    @Deprecated
    @POST("/bp-auction-server/auction/api/auction/list")
    Flowable<Result<HomeInfo>> getAllHomeInfo(@Body RequestBody body);

    /**
     * 获取banner
     */
    @Headers("Cache-Control:public ,max-age=600")
    @GET(HomeApi.banner_url)
    Flowable<Result<List<BannerInfo>>> getBannerInHome();

    /**
     * 按分类获取首页拍卖列表
     */
    @Headers("Cache-Control:public ,max-age=600")
    @GET(HomeApi.auctiontab_url+"{auctionClass}")
    Flowable<Result<List<HomeTavAuctionInfo>>> getHomeAuctionTabByType(@Path("auctionClass") String auctionClass);

    /**
     * 获取跑马灯的信息
     */
    @GET(HomeApi.Marquee_url)
    Flowable<Result<HomeMarqueeInfo>> getMarqueeInfo();

    /**
     * 上报首次下载任务
     * @param taskId
     */
    @POST(HomeApi.report_url + "{taskId}")
    Flowable<Result> reportTask(@Path("taskId") String taskId);


    /**
     * 刷新token有效期
     */
    @POST("/bp-user-server/bp/user/api/user/accessToken/renewal")
    Flowable<Result<UserDto>> refreshToken();

    /**
     * Posts a request body and receives the AppUpgradeManager.AppVersion data in the Result.
     */
    @POST("/bp-auction-server/public/auction/api/app/version/info")
    Flowable<Result<AppUpgradeManager.AppVersion>> checkAppVersion(@Body RequestBody body);

    /**
     * 获取用户信息
     */
    @GET("/bp-user-server/bp/user/api/account/info")
    Flowable<Result<UserInfoDto>> getUserInfo();

    /**
     * 获取用户个人信息
     */
    @GET("/bp-auction-server/auction/api/init")
    Flowable<Result<UserInfoDto>> getUserInfoAnother();

    /**
     * 设置新手引导已执行
     * @param body
     */
    @POST("/bp-user-server/bp/user/api/beginnerGuide/do")
    Flowable<Result> setGuid(@Body RequestBody body);

    /**
     * 获取用户未支付订单数量
     */
    @POST("/bp-auction-server/auction/api/auction/app/nonPayment")
    Flowable<Result<Integer>> getUserNonPaymentNum();

    /**
     * Uses the same path as hot_auction_url. Retrofit leaves out the query parameter when
     * currentHotAuctionId is null.
     */
    @GET("/bp-auction-server/auction/api/auction/app/hot")
    Flowable<Result<HotAuctionInfo>> getHotAuction(@Query("currentHotAuctionId") Long currentHotAuctionId);



    /**
     * The login calls return a UserDto, while sendSmsCode and logout carry no payload and are
     * typed Result<Void>.
     */
    @POST("/bp-user-server/public/user/login/mobile")
    Flowable<Result<UserDto>> phoneLogin(@Body RequestBody body);

    @POST("/bp-user-server/public/user/login/mobile/sendSms")
    Flowable<Result<Void>> sendSmsCode(@Body RequestBody body);

    @POST("/bp-user-server/public/user/login/logout")
    Flowable<Result<Void>> logout();


    /**
     * The WeChat code travels as a path segment, not in a body.
     */
    @POST("/bp-user-server/public/user/login/wechat/{code}")
    Flowable<Result<UserDto>> wxLogin(@Path("code") String code);
}
