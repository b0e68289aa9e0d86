/*
 * Shows the signed-in user's recent transaction records in a paged list with pull-to-refresh and
 * load-more. The presenter fetches pages and calls back setOrderList. On a refresh or first load
 * it replaces the rows, and on a load-more it appends them, switching load-more and the empty view
 * on or off. Pull-to-refresh resets the presenter's page before loading. A LoginSuccessEvent from
 * EventBus does the same, so the list reloads from page 1 after signing in.
 */
package com.talvifen.ui.recently;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.event.LoginSuccessEvent;
import com.talvifen.ui.order.adapter.SpacesItemDecoration;
import com.talvifen.ui.recently.entity.RecentlyRecord;
import com.talvifen.util.PixUtils;
import com.zenderen.android.framework.CommonFragment;
import com.zenderen.android.ui.smartrefresh.SmartRefreshLayout;
import com.zenderen.android.ui.smartrefresh.api.RefreshLayout;
import com.zenderen.android.ui.smartrefresh.constant.RefreshState;
import com.zenderen.android.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentlyTransactionFragment extends CommonFragment implements RecentlyTransactionOrderContract.View, OnRefreshLoadMoreListener {
    /**
     * Created in initView; null before that.
     */
    private RecentlyTransactionOrderPresenter presenter;
    @BindView(R.id.rv_recently)
    RecyclerView mRecentlyRv;
    @BindView(R.id.sl_refresh)
    SmartRefreshLayout mRefreshSv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;

    private MultiTypeAdapter adapter;

    /**
     * Left empty, since the presenter is built in initView; this is why the login handler checks
     * it for null.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    protected int setContentViewId() {
        return R.layout.app_recently_transaction_layout;
    }

    @Override
    protected void getIntentInfo() {

    }

    @Override
    protected void initView() {
        TalvifenEventReporter.getInstance().report("P_TALVIFEN0004");
        // The first page is requested before the list has an adapter; setOrderList creates and
        // attaches the adapter when results arrive.
        presenter = new RecentlyTransactionOrderPresenter(this);
        presenter.loadRecords();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecentlyRv.setLayoutManager(layoutManager);
        // 6dp spacing between rows, converted to pixels for the current display.
        mRecentlyRv.addItemDecoration(new SpacesItemDecoration(PixUtils.dip2px(getActivity(), 6.0F)));
        // This fragment receives both the pull-to-refresh and the load-more callbacks.
        mRefreshSv.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void showEmptyView() {
        // The empty state reuses the shared stateView with a no-data text and icon.
        stateView.setEmptyViewStyle("暂无数据", R.drawable.ic_no_data);
        stateView.setTopMargin(44);
        stateView.showEmpty();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setAndroidNativeLightStatusBar(getActivity(), true);

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again when the fragment comes back, and EventBus throws if the same
        // subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only on destroy, so login events still arrive while the fragment is
        // stopped.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void setOrderList(ArrayList<RecentlyRecord> orders) {
        // The adapter is created on the first result, with RecentlyTransactionViewBinder drawing
        // RecordlyRecord rows; the state branch below then runs as well.
        if (adapter == null) {
            adapter = new MultiTypeAdapter();
            adapter.register(RecentlyRecord.class, new RecentlyTransactionViewBinder());
            mRecentlyRv.setAdapter(adapter);
            adapter.setItems(orders);
            if (orders.isEmpty()) {
                showEmptyView();
            }
        }
        // Load-more appends a non-empty page and keeps load-more on. An empty page turns
        // load-more off as the end of the list; null (a failed load-more) leaves it on.
        if (mRefreshSv.getState() == RefreshState.Loading) {//加载
            // Rows are appended into the list the adapter already holds, so earlier pages are
            // kept. For example, a second page of 10 after a first page of 10 gives 20 rows.
            if (orders != null && !orders.isEmpty()) {
                mRefreshSv.setEnableLoadMore(true);
                ((ArrayList) adapter.getItems()).addAll(orders);
            } else if (orders != null) {
                mRefreshSv.setEnableLoadMore(false);
            }
            // Reached for every outcome of a load-more, null included, so the indicator stops.
            mRefreshSv.finishLoadMore();
        } else {
            // A refresh, or a reload from page 1 (the first load, after a login): the list is
            // replaced.
            adapter.setItems(orders);
            // Also called when no refresh is in progress, as on the first load or after login.
            mRefreshSv.finishRefresh();
            if (orders.isEmpty()) {
                showEmptyView();
            } else {
                // Turned back on because an earlier empty page may have switched load-more off.
                mRefreshSv.setEnableLoadMore(true);
                dismissStateView();
            }
        }
        // addAll on the held list does not notify the adapter, so this one call redraws the list
        // for both branches.
        adapter.notifyDataSetChanged();
    }

    /**
     * The arguments bundle is empty; getIntentInfo reads nothing.
     */
    public static RecentlyTransactionFragment newInstance() {
        Bundle args = new Bundle();
        RecentlyTransactionFragment fragment = new RecentlyTransactionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is not reset, so the presenter's increment asks for the next page; after page 2
        // this requests page 3.
        presenter.loadRecords();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 0 makes the load ask for page 1. The state is then not Loading, so
        // setOrderList replaces the rows.
        presenter.cleanPage();
        presenter.loadRecords();
    }

    /**
     * 登录成功广播
     */
    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        // clean sets the page to 0, so the reload fetches page 1 with the new user's token.
        if (presenter != null) {
            presenter.clean();
            presenter.loadRecords();
        }
    }
}
