/*
 * Contract for a market screen: the view receives the home auction tab list or a failure notice,
 * and Presenter declares no methods.
 */
package com.talvifen.home.mvp;

import com.talvifen.home.entity.HomeTavAuctionInfo;
import com.zenderen.android.mvp.ICommonView;

import java.util.List;

public interface MarketContract {

    interface View extends ICommonView {
        void onRetrieveHomeAuctionTab(List<HomeTavAuctionInfo> tabAuctionList);
        void onRetrieveHomeAuctionTabFailed();

    }

    interface Presenter {

    }

}
