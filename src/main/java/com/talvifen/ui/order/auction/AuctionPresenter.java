/*
 * Replaces the base order filters with three auction tabs and delivers them to the view in the
 * same call. The list order fixes the tab positions, so 我拍中 with type 1 is tab 0 and 正在拍 with type
 * 0 is tab 1.
 */
package com.talvifen.ui.order.auction;

import com.talvifen.ui.order.base.OrderBaseContract;
import com.talvifen.ui.order.base.OrderBasePresenter;
import com.talvifen.ui.order.entity.OrderFilter;

import java.util.ArrayList;

public class AuctionPresenter extends OrderBasePresenter {

    public AuctionPresenter(OrderBaseContract.View view) {
        super(view);
    }

    @Override
    public void getFilter() {
        ArrayList<OrderFilter> filters = new ArrayList<>();
        filters.add(new OrderFilter("我拍中", 1));
        filters.add(new OrderFilter("正在拍", 0));
        filters.add(new OrderFilter("未拍中", 2));
        view.setFilter(filters);
    }
}
