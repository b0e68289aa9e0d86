/*
 * Shows a paged list of auction orders for one type in a RecyclerView inside a pull-to-refresh
 * layout. initView creates the presenter and asks for the first page. Refresh and becoming visible
 * reset paging and reload, while load-more asks for the next page. The presenter answers through
 * setOrderList, which reads the refresh layout's current state to decide whether to replace the
 * list, append to it or show the empty view, and finishes the pending refresh or load-more.
 */
package com.talvifen.ui.order.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.order.adapter.AuctionOrderViewBinder;
import com.talvifen.ui.order.adapter.SpacesItemDecoration;
import com.talvifen.ui.order.base.OrderBaseFragment;
import com.talvifen.ui.order.entity.AuctionOrder;
import com.talvifen.util.PixUtils;
import com.zenderen.android.ui.smartrefresh.SmartRefreshLayout;
import com.zenderen.android.ui.smartrefresh.api.RefreshLayout;
import com.zenderen.android.ui.smartrefresh.constant.RefreshState;
import com.zenderen.android.ui.smartrefresh.listener.OnLoadMoreListener;
import com.zenderen.android.ui.smartrefresh.listener.OnRefreshListener;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class AuctionOrderListFragment extends OrderBaseFragment implements AuctionOrderContract.View,
        OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rv_order)
    RecyclerView mAuctionOrderRv;
    private AuctionOrderPresenter presenter;
    private MultiTypeAdapter adapter;
    /**
     * Order type: the presenter appends it to the request path, and initData uses it to pick the
     * reported event code. initView reads it for the first load, so it needs its value before
     * then.
     */
    public int type;

    @Override
    protected int setContentViewId() {
        return R.layout.app_order_auction_list_layout;
    }

    @Override
    protected void initView() {
        // The presenter's page counter starts at 0, so this first load requests page 1.
        presenter = new AuctionOrderPresenter(this);
        presenter.loadOrders(type);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAuctionOrderRv.setLayoutManager(layoutManager);
        mAuctionOrderRv.addItemDecoration(new SpacesItemDecoration(PixUtils.dip2px(getActivity(), 6)));
    }

    @Override
    protected void initData() {
        // Reports the page-entry event with a code chosen by type; types other than 0, 1 and 2
        // report nothing.
        switch (type) {

            case 0:
                TalvifenEventReporter.getInstance().report("P_TALVIFEN0021", new String[]{"entrance"}, new String[]{"A_TALVIFEN0005000023"});
                break;
            case 1:
                TalvifenEventReporter.getInstance().report("P_TALVIFEN0021", new String[]{"entrance"}, new String[]{"A_TALVIFEN0005000022"});
                break;
            case 2:
                TalvifenEventReporter.getInstance().report("P_TALVIFEN0021", new String[]{"entrance"}, new String[]{"A_TALVIFEN0005000024"});
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Each time the fragment becomes visible the page counter goes back to 0, so the following
        // load fetches page 1 and the list is rebuilt from the start.
        presenter.clean();
        presenter.loadOrders(type);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No reset here: the presenter's counter moves on, for example from page 1 to page 2.
        presenter.loadOrders(type);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.clean();
        presenter.loadOrders(type);
    }

    @Override
    public void setOrderList(ArrayList<AuctionOrder> list) {
        //刚进入
        if (adapter == null) {
            // The adapter is built when the first list arrives, not in initView, so every branch
            // below can rely on it existing.
            adapter = new MultiTypeAdapter();
            adapter.register(AuctionOrder.class, new AuctionOrderViewBinder());
            mAuctionOrderRv.setAdapter(adapter);
            if (null == list || list.isEmpty()) showEmptyView();
            else adapter.setItems(list);
        }

        //加载更多
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            // Appends the page to the items already shown: ten shown plus a page of ten gives
            // twenty.
            if (list != null && !list.isEmpty()) {
                ArrayList items = (ArrayList) adapter.getItems();
                items.addAll(list);
                adapter.setItems(items);
                mSmartRefreshLayout.setEnableLoadMore(true);
            } else if (list != null) {
                // An empty page means the end of the data. Load-more stays off until a
                // pull-to-refresh turns it back on. A null list (a failed load) leaves it on.
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishLoadMore();
        }
        //下拉刷新
        else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            // A refresh turns load-more back on, since an earlier empty page may have turned it
            // off.
            mSmartRefreshLayout.setEnableLoadMore(true);
            mSmartRefreshLayout.finishRefresh();
            if (null == list || list.isEmpty()) showEmptyView();
            else adapter.setItems(list);
        }
        //切换
        else {
            // Neither refreshing nor loading, as for the first page or a reload from
            // onUserVisible: the list replaces the shown items.
            if (null == list || list.isEmpty()) showEmptyView();
            else adapter.setItems(list);
        }
        adapter.notifyDataSetChanged();
    }

}
