/*
 * Shows one auction category, chosen by the type argument, as a two-column grid that loads only
 * when a user token is present. A load runs when the page becomes visible or a reselect event for
 * the same type arrives. It requests the list and starts polling through the presenter, which
 * reports back through onRetrieveHomeAuctionTab or onRetrieveHomeAuctionTabFailed. Polling is
 * disposed when the page turns invisible and again when the view is destroyed. The fragment stays
 * registered on the default EventBus from onStart until onDestroy.
 */
package com.talvifen.home;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.home.entity.HomeTavAuctionInfo;
import com.talvifen.home.event.HomeTabReselectedEvent;
import com.talvifen.home.mvp.MarketContract;
import com.talvifen.home.mvp.MarketPresenter;
import com.zenderen.android.framework.CommonFragment;
import com.zenderen.android.ui.StateView;
import com.zenderen.android.util.Check;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketFragment extends CommonFragment implements MarketContract.View {


	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	MarketPresenter presenter;

	private MultiTypeAdapter adapter;
	/**
	 * Auction category passed to the presenter and compared with reselect events; it stays 0 when
	 * no arguments were set.
	 */
	int type;

	private static final String ARGS_TYPE_KEY = "args_type";

	public static MarketFragment newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt(ARGS_TYPE_KEY, type);
		MarketFragment fragment = new MarketFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int setContentViewId() {
		return R.layout.recyclerview_normal;
	}


	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, but unregistering happens only in
		// onDestroy, so the check keeps the fragment from registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void getIntentInfo() {
		if (getArguments() != null) {
			type = getArguments().getInt(ARGS_TYPE_KEY);
		}
	}

	@Override
	protected void initView() {
		// The presenter must exist before any load, because loadHomeAuctionTab does nothing while
		// it is null.
		initPresenter();
		GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MultiTypeAdapter();
		adapter.register(HomeTavAuctionInfo.class, new HomeTabGoodViewBinder());
		recyclerView.setAdapter(adapter);
	}


	@Override
	protected void onUserVisible() {
		super.onUserVisible();
		loadHomeAuctionTab();
	}

	private void loadHomeAuctionTab() {
		if (presenter != null) {
			//已登录才能访问
			if (!TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
				// Disposes the previous polling subscription first, so repeated visibility or
				// reselect events never leave two running.
				cancelRequest();
				presenter.retrieveHomeAuctionTabByType(type);
				presenter.pollHallList(type);
			}
		}
	}

	@Override
	protected void onFirstUserVisible() {
		super.onFirstUserVisible();
		loadHomeAuctionTab();
	}

	@Override
	protected void onUserInvisible() {
		super.onUserInvisible();
		cancelRequest();
	}

	private void cancelRequest() {
		if (presenter != null && presenter.pollDisposable != null) {
			presenter.pollDisposable.dispose();
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	public void initPresenter() {
		if (presenter == null) {
			presenter = new MarketPresenter(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@MainThread
	public void onEventMainThread(HomeTabReselectedEvent event) {
		if (event != null) {
			// Only the fragment whose type equals the reselected tab's auction type reloads.
			if (event.auctionType == type) {
				loadHomeAuctionTab();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRetrieveHomeAuctionTab(List<HomeTavAuctionInfo> items) {
		dismissStateView();
		// When Check.isNull rejects the list, the shown items are cleared so entries from an
		// earlier load disappear, and the count check below then shows the empty view.
		if (!Check.isNull(items)) {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		} else {
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
		}
		if (adapter.getItemCount() == 0) {
			showEmptyView();
		}
	}

	@Override
	public void onRetrieveHomeAuctionTabFailed() {
		// Retry repeats the full load, which restarts polling too.
		showErrorView(new StateView.OnRetryClickListener() {
			@Override
			public void onRetryClick() {
				loadHomeAuctionTab();
			}
		});
	}

	@Override
	public void onDestroyView() {
		if (presenter != null) {
			// Polling stops before the presenter is torn down. The presenter object itself is
			// kept, so initPresenter reuses it when the view is recreated.
			if (presenter.pollDisposable != null) {
				presenter.pollDisposable.dispose();
			}
			presenter.onDestroy();
		}
		super.onDestroyView();
	}
}
