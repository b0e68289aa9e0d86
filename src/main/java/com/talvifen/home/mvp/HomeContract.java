/*
 * MVP contract for the home screen. It lists the view callbacks a presenter uses to deliver
 * banner, hot auction, marquee and user-info results, and the titles of the three home tabs.
 */
package com.talvifen.home.mvp;

import com.talvifen.auth.dto.UserInfoDto;
import com.talvifen.home.entity.HomeMarqueeInfo;
import com.talvifen.home.entity.HotAuctionInfo;
import com.zenderen.android.mvp.ICommonView;
import com.zenderen.android.ui.banner.BannerInfo;

import java.util.List;

public interface HomeContract {


    String[] tabTitles = {"特惠拍场", "免手续费", "比价捡漏"};

    interface View extends ICommonView {
        void onRetrieveHomeBanner(List<BannerInfo> banners);

        void onRetrieveHomeBannerFailed();

        void onRetrieveHotAuctionInfo(HotAuctionInfo info);

        void onRetrieveHotAuctionInfoFailed();

        /**
         * Has no failure counterpart. HomePresenter calls it only on success, and only when the
         * info and its list pass the presenter's checks.
         */
        void onRetrieveHomeMarqueeInfo(HomeMarqueeInfo info);
        //拍中数量
        void onRetrieveUserInfoAnother(UserInfoDto info);
        //拍中数量失败
        void onRetrieveUserInfoAnotherFailure();

    }

    interface Presenter {

    }

}
