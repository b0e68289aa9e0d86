/*
 * Bottom navigation data for the main screen. Index i of each array describes tab i, so all three
 * arrays must keep the same length and order, because MainPresenter.initTabLayout reads them with
 * one shared index.
 */
package com.talvifen.home.mvp;

import com.talvifen.R;
import com.zenderen.android.mvp.ICommonView;

public interface MainContract {

    String[] tabTitles = {"首页", "特惠购", "最近成交", "我的"};

    int[] tabIconUnselectIds = {
            R.drawable.ic_tab_home,
            R.drawable.ic_tab_shop,
            R.drawable.ic_tab_sold,
            R.drawable.ic_tab_mine
    };

    int[] tabIconSelectIds = {
            R.drawable.ic_tab_home_pressed,
            R.drawable.ic_tab_shop_pressed,
            R.drawable.ic_tab_sold_pressed,
            R.drawable.ic_tab_mine_pressed
    };

    interface Presenter {

    }

    interface View extends ICommonView {
    }
}
