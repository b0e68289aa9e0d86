/*
 * Default filter source for order screens. getFilter builds four tabs, 全部 with type -1 and then
 * types 0, 3 and 4, and passes them to the view within the same call, so setFilter runs before
 * getFilter returns.
 */
package com.talvifen.ui.order.base;

import com.talvifen.ui.order.entity.OrderFilter;

import java.util.ArrayList;

public class OrderBasePresenter extends OrderBaseContract.Presenter {

    public OrderBasePresenter(OrderBaseContract.View view) {
        super(view);
    }

    @Override
    public void getFilter() {
        ArrayList<OrderFilter> filters = new ArrayList<>();
        filters.add(new OrderFilter("全部", -1));
        filters.add(new OrderFilter("待付款", 0));
        filters.add(new OrderFilter("待发货", 3));
        filters.add(new OrderFilter("待收货", 4));
        view.setFilter(filters);
    }
}
