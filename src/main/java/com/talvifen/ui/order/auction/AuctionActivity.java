/*
 * Shows the user's auction orders as swipeable tabs, with one list fragment per filter. initView
 * builds an empty pager through the base class and then asks AuctionPresenter for filters. The
 * presenter answers at once through setFilter, which creates the fragments, hands them to the
 * adapter, links the tab strip to the pager and, the first time only, jumps to the tab passed in
 * the intent. Tapping a tab only reports an event for positions 0 to 2.
 */
package com.talvifen.ui.order.auction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.order.base.OrderBaseContract;
import com.talvifen.ui.order.base.OrderCenterBaseActivity;
import com.talvifen.ui.order.entity.OrderFilter;
import com.talvifen.ui.order.fragment.AuctionOrderListFragment;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

@Route(path = "/order/auction/list")
public class AuctionActivity extends OrderCenterBaseActivity<AuctionOrderListFragment> implements OrderBaseContract.View {

    private AuctionPresenter presenter;

    public static final String AUCTION_STATUS = "auctionStatus";

    // Tab to select once the filters are loaded
    private int initialTab = -1;
    /**
     * Cleared after the first jump, so later setFilter calls keep whatever tab the user is on.
     */
    private boolean initialTabPending = true;

    @Override
    protected void initView() {
        super.initView();
        // mCommonToolbar is assigned inside super.initView through initToolbar, so the title can
        // only be set after that call.
        mCommonToolbar.setTitle("我的竞拍");
        // The extra is a tab position, not a filter type: 0 opens 我拍中 (type 1) and 2 opens 未拍中
        // (type 2). A missing extra gives 0.
        initialTab = getIntent().getIntExtra(AUCTION_STATUS, 0);
        presenter = new AuctionPresenter(this);
        presenter.getFilter();
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position){
                    case 0: TalvifenEventReporter.getInstance().report("A_TALVIFEN0021000069"); break;
                    case 1: TalvifenEventReporter.getInstance().report("A_TALVIFEN0021000070"); break;
                    case 2: TalvifenEventReporter.getInstance().report("A_TALVIFEN0021000071"); break;
                    default:break;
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
    public void setFilter(ArrayList<OrderFilter> filterList) {
        ArrayList<AuctionOrderListFragment> fragments = new ArrayList<>();

        for(OrderFilter filter : filterList){
            AuctionOrderListFragment orderFragment = new AuctionOrderListFragment();
            orderFragment.setOrderFilter(filter);
            fragments.add(orderFragment);
            orderFragment.type= filter.type;
        }
        mOrderFragmentAdapter.setOrderBaseFragments(fragments);
        mSlidingTabLayout.setViewPager(mContentVp);
        // A negative extra skips the jump and leaves the pager on whichever page it already shows.
        if (initialTabPending && initialTab >= 0) {
            initialTabPending = false;
            mSlidingTabLayout.setCurrentTab(initialTab);
        }
    }
}
