/*
 * Shared tabbed screen for order lists: a sliding tab strip over a ViewPager whose pages are
 * fragments of type T. initView asks the subclass for a starting fragment list, wraps it in
 * OrderFragmentAdapter and then sets up the toolbar. Subclasses can later swap the adapter's
 * fragments and link the tab strip to the pager once filters arrive. The toolbar's back button
 * closes the screen.
 */
package com.talvifen.ui.order.base;

import android.os.Bundle;

import butterknife.BindView;

import com.talvifen.R;
import com.talvifen.ui.order.adapter.OrderFragmentAdapter;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.ui.ViewPagerFixed;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public abstract class OrderCenterBaseActivity<T extends OrderBaseFragment> extends CommonActivity {

    @BindView(R.id.tb_filter)
    protected SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewPager)
    protected ViewPagerFixed mContentVp;
    protected OrderFragmentAdapter mOrderFragmentAdapter;
    private ArrayList<T> fragmentList = new ArrayList<>();

    protected CommonToolbar mCommonToolbar;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        fragmentList = getDefaultOrderFragmentList();
        if (null == fragmentList)
            fragmentList = new ArrayList<>();
        mOrderFragmentAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragmentList);
        // Keeps up to three pages on each side of the current one alive, so with the four default
        // filters every tab's fragment stays in memory.
        mContentVp.setOffscreenPageLimit(3);
        mContentVp.setAdapter(mOrderFragmentAdapter);
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // mCommonToolbar stays null when the toolbar is any other type, and the back listener is
        // then not installed.
        if(toolbar instanceof CommonToolbar){
            mCommonToolbar = (CommonToolbar)toolbar;
            setAndroidNativeLightStatusBar(getActivity(), true);
            mCommonToolbar.setOnToolbarClickListener(new CommonToolbar.SimpleToolbarClickListener() {
                @Override
                public void onBackViewClicked() {
                    finish();
                }

                @Override
                public void onRightViewClicked() {

                }

                @Override
                public void onRightView2Clicked() {

                }
            });
        }
    }

    @Override
    protected boolean needShowToolbar() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int setContentViewId() {
        return R.layout.app_order_base_layout;
    }

    public abstract ArrayList<T> getDefaultOrderFragmentList();

    @Override
    public void initPresenter() {

    }
}
