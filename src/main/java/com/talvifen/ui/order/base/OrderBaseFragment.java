/*
 * Base for the per-tab order list fragments. It holds the OrderFilter the activity assigns right
 * after construction and gives the empty state a no-data message and image.
 */
package com.talvifen.ui.order.base;

import com.talvifen.R;
import com.talvifen.ui.order.entity.OrderFilter;
import com.zenderen.android.framework.CommonFragment;

public abstract class OrderBaseFragment extends CommonFragment {

    @Override
    protected void getIntentInfo() {

    }

    @Override
    public void initPresenter() {

    }

    /**
     * The style is set before showEmpty, so the empty view appears already carrying this text and
     * icon.
     */
    @Override
    public void showEmptyView() {
        stateView.setEmptyViewStyle("暂无数据", R.drawable.ic_no_data);
        stateView.showEmpty();
    }

    private OrderFilter orderFilter;
    public OrderFilter getOrderFilter() {
        return orderFilter;
    }

    public void setOrderFilter(OrderFilter orderFilter) {
        this.orderFilter = orderFilter;
    }
}
