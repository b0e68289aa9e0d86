/*
 * Fills the main screen's bottom tab bar from MainContract's arrays and refreshes the stored
 * user's access token through the API.
 */
package com.talvifen.home.mvp;

import com.talvifen.auth.dto.UserDto;
import com.talvifen.common.UserManager;
import com.talvifen.home.api.HomeApiManager;
import com.talvifen.home.entity.User;
import com.talvifen.model.TabEntity;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.mvp.BasePresenter;
import com.zenderen.android.network.callback.CommonRetrofitSubscriber;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class MainPresenter extends BasePresenter<MainContract.View> {

    /**
     * The list is never cleared, so call initTabLayout once per presenter. Each extra call appends
     * four more tab entries before passing the list to the layout.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public MainPresenter(MainContract.View view) {
        super(view);
    }

    /**
     * 初始化底部导航
     */
    public void initTabLayout(CommonTabLayout commonTabLayout) {
        // The loop is bounded by tabTitles.length, and both icon arrays are indexed with the same
        // i, so each needs at least that many entries.
        for (int i = 0; i < MainContract.tabTitles.length; i++) {
            tabEntities.add(new TabEntity(MainContract.tabTitles[i],
                    MainContract.tabIconSelectIds[i], MainContract.tabIconUnselectIds[i]));
        }
        commonTabLayout.setTabData(tabEntities);
    }

    /**
     * 刷新accessToken
     */
    public void refreshToken() {
        addDisposable(HomeApiManager.getApi().refreshToken()
                .compose(RxSchedulers.applyFlowableIo())
                .subscribeWith(new CommonRetrofitSubscriber<UserDto>() {
                    @Override
                    public void onSuccess(UserDto userDto) {
                        applyToken(userDto);
                    }

                    private void applyToken(UserDto userDto) {
                        User user = UserManager.getInstance().getUser();
                        // The refreshed token is applied only if a user is currently held; with no
                        // user, the response is discarded.
                        if (user != null) {
                            user.accessToken = userDto.token;
                            // Both the token and its expiry are changed on the same user object
                            // before it is handed back to UserManager, so they are updated
                            // together.
                            user.expireInSec = (long) userDto.expireSeconds;
                            UserManager.getInstance().setCurrentUser(user);
                        }
                    }
                    @Override
                    public void onFailure(RetrofitException e) {
                        // Failure handling is left entirely to the base subscriber; the view is
                        // not notified.
                        super.onFailure(e);
                    }
                }));

    }

}
