/*
 * Order list screen built on OrderCenterBaseActivity. initView sets the title, creates an
 * OrderBasePresenter, asks it for the order filters and reports the page view. setFilter turns the
 * filters into one OrderListFragment tab each, and switching tabs reports an event tied to the
 * tab's position.
 */
package com.talvifen.ui.order;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.order.base.OrderBaseContract;
import com.talvifen.ui.order.base.OrderBasePresenter;
import com.talvifen.ui.order.base.OrderCenterBaseActivity;
import com.talvifen.ui.order.entity.OrderFilter;
import com.talvifen.ui.order.fragment.OrderListFragment;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

@Route(path = "/order/list")
public class OrderActivity extends OrderCenterBaseActivity implements OrderBaseContract.View {
    private OrderBasePresenter orderBasePresenter;

    public OrderActivity() {
    }

    @Override
    protected void initView() {
        super.initView();
        mCommonToolbar.setTitle("我的订单");
        orderBasePresenter = new OrderBasePresenter(this);
        // The tabs are empty until setFilter is called with the filter list.
        orderBasePresenter.getFilter();
        // 页面访问上报
        TalvifenEventReporter.getInstance().report("P_TALVIFEN0025");
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each position from 0 to 3 reports its own event code. For example, selecting the
                // third tab passes 2 and reports the code ending 85.
                switch (position) {
                    case 0:
                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0025000083");
                        break;
                    case 1:
                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0025000084");
                        break;
                    case 2:
                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0025000085");
                        break;
                    case 3:
                        TalvifenEventReporter.getInstance().report("A_TALVIFEN0025000086");
                        break;
                    // Any position from 4 up reports nothing.
                    default:
                        break;
                }
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public ArrayList getDefaultOrderFragmentList() {
        return null;
    }

    @Override
    public void setFilter(ArrayList<OrderFilter> filters) {
        // Fragments follow the list order, so tab i shows filters.get(i). Four filters give tabs 0
        // to 3, which are the positions the switch reports; a null list throws in the loop.
        ArrayList orderListFragments = new ArrayList<>();
        for (OrderFilter orderFilter : filters) {
            OrderListFragment orderListFragment = new OrderListFragment();
            orderListFragment.setOrderFilter(orderFilter);
            orderListFragments.add(orderListFragment);
        }
        // The adapter gets its fragments before setViewPager, so the tab strip is built from the
        // new pages.
        mOrderFragmentAdapter.setOrderBaseFragments(orderListFragments);
        mSlidingTabLayout.setViewPager(mContentVp);
    }

}
