/*
 * Loads activity data through AuctionManager and publishes it in a LiveData. getNewUserList starts
 * the request; on success the received object is posted, and on error a new NewUserActivityInfo
 * holding four default AuctionInfo entries is posted, so observers get a value in both cases.
 */
package com.talvifen.ui.auction.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.talvifen.ui.auction.api.AuctionManager;
import com.talvifen.ui.auction.api.RequestListener;
import com.talvifen.ui.auction.entity.AuctionInfo;
import com.talvifen.ui.auction.entity.NewUserActivityInfo;

public class NewUserActivityViewModel extends ViewModel {
    public MutableLiveData<NewUserActivityInfo> newUserActivityInfo = new MutableLiveData<>();
    public void getNewUserList(){
        AuctionManager.getAuctionActivity(new RequestListener() {
            @Override
            public void success(Object data) {
                // Casts the untyped result, so data of any other type throws ClassCastException.
                postActivityInfo(((NewUserActivityInfo) data));
            }

            public void postActivityInfo(NewUserActivityInfo userActivityInfo) {
                // LiveData.setValue must run on the main thread and throws otherwise.
                newUserActivityInfo.setValue(userActivityInfo);
            }

            @Override
            public void error(String msg) {
                // The base error handling runs first, and only then is the fallback value built
                // and posted.
                super.error(msg);
                NewUserActivityInfo userActivityInfo = new NewUserActivityInfo();
                userActivityInfo.auctionInfos.add(new AuctionInfo());
                userActivityInfo.auctionInfos.add(new AuctionInfo());
                userActivityInfo.auctionInfos.add(new AuctionInfo());
                userActivityInfo.auctionInfos.add(new AuctionInfo());
                newUserActivityInfo.setValue(userActivityInfo);
            }
        });
    }
}
