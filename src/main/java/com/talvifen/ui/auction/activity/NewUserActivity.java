/*
 * Shows the new-user auction list as a two-column grid, with a countdown for the offer's remaining
 * time. Both come from one LiveData in the view model, loaded at start, reloaded every 2 seconds
 * by an RxJava interval and again when the countdown ends. Each update resets the server time in
 * the item binder, fills the list or shows an empty state, then either restarts the countdown or,
 * once time has run out, stops polling and shows a closing tip. Polling is disposed in onDestroy.
 */
package com.talvifen.ui.auction.activity;

import android.arch.lifecycle.Observer;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvifen.R;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.ui.auction.adapter.AuctionActivityViewBinder;
import com.talvifen.ui.auction.entity.AuctionInfo;
import com.talvifen.ui.auction.entity.NewUserActivityInfo;
import com.talvifen.ui.auction.model.NewUserActivityViewModel;
import com.talvifen.util.PixUtils;
import com.talvifen.view.TipsDialog;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.ui.StateView;
import com.zenderen.android.ui.countdown.CountdownView;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @descption 新人拍场
 */
@Route(path = "/auction/activity/newUser")
public class NewUserActivity extends CommonActivity {

    /**
     * Filled by NewUserActivity_ViewBinding from the layout ids.
     */
    @BindView(R.id.countdown)
    CountdownView mActivityCountdownView;
    @BindView(R.id.rv_goods_list)
    RecyclerView mGoodsRv;
    @BindView(R.id.fl_new_user_layout)
    FrameLayout mFrameLayout;
    private CommonToolbar commonToolbar;
    private Disposable refreshDisposable;
    private MultiTypeAdapter adapter;
    /**
     * Kept as a field so each update can pass it the server time.
     */
    private AuctionActivityViewBinder viewBinder = new AuctionActivityViewBinder();
    private NewUserActivityViewModel viewModel = new NewUserActivityViewModel();
    /**
     * Pixel spacing, computed in initView from 8dp.
     */
    private int itemSpacing;

    @Override
    protected void initView() {
        stateView = StateView.bind(mFrameLayout);
        // 8dp becomes 16 pixels on a screen with density 2.
        itemSpacing = PixUtils.dip2px(getContext(), 8.0F);
        showLoadingDialog();
        // Fired before the observer is registered; LiveData gives its latest value to an observer
        // once it becomes active, so the result is not lost.
        viewModel.getNewUserList();
        mGoodsRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mGoodsRv.setNestedScrollingEnabled(false);
        mGoodsRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets right and top spacing only, with no left or bottom spacing.
                outRect.right = itemSpacing;
                outRect.top = itemSpacing;
            }
        });
        adapter = new MultiTypeAdapter();
        adapter.register(AuctionInfo.class, viewBinder);
        mGoodsRv.setAdapter(adapter);
        // Lifecycle-bound, so updates reach the screen only while it is active.
        viewModel.newUserActivityInfo.observe(this, new Observer<NewUserActivityInfo>() {
            @Override
            public void onChanged(@Nullable NewUserActivityInfo newUserActivityInfo) {
                updateView(newUserActivityInfo);
            }

            private void updateView(@Nullable NewUserActivityInfo newUserActivityInfo) {
                // Expects a non-null value, since its fields are read directly.
                updateGoodsList(newUserActivityInfo.auctionInfos, newUserActivityInfo.tempTime);
                showActivityStatus(newUserActivityInfo);
            }
        });
        mActivityCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Reloads when the countdown reaches zero so the server's remaining time decides
                // whether the offer has ended.
                viewModel.getNewUserList();
            }
        });
        startAutoRefresh();
    }

    private void showActivityStatus(NewUserActivityInfo newUserActivityInfo) {
        // Runs on every update, including the 2-second polling. A remaining time of 0 or less ends
        // the offer and the polling, so its tip is shown once, and confirming closes the screen.
        if (newUserActivityInfo.newUserWithinOneDayRemainTime <= 0) {
            refreshDisposable.dispose();
            TalvifenEventReporter.getInstance().report("P_TALVIFEN0061");
            TipsDialog tipsDialog = new TipsDialog(getContext());
            tipsDialog.setTipsText("新人专享已结束");
            tipsDialog.setSingleConfirm(0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0061000157");
                    finish();
                }});
            tipsDialog.show();
        } else {
            // Restarted on every update with the server's remaining time, which corrects local
            // drift every 2 seconds.
            mActivityCountdownView.start(newUserActivityInfo.newUserWithinOneDayRemainTime);
        }
    }

    private void updateGoodsList(ArrayList<AuctionInfo> auctionInfos, long serverTime) {
        dismissLoadingDialog();
        // Set before the items so bound items use the newest server time.
        viewBinder.setServerTime(serverTime);
        if (auctionInfos == null || auctionInfos.isEmpty()) {
            // Old items are cleared before the empty state shows, so no stale goods stay under it.
            adapter.setItems(new ArrayList());
            adapter.notifyDataSetChanged();
            stateView.showEmpty();
            stateView.getEmptyView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            stateView.showContent();
            // Reported on every non-empty update, which includes each poll.
            TalvifenEventReporter.getInstance().report("P_TALVIFEN0060");
            adapter.setItems(auctionInfos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setAndroidNativeLightStatusBar(getActivity(), true);
        if (toolbar instanceof CommonToolbar) {
            commonToolbar = (CommonToolbar) toolbar;
            setAndroidNativeLightStatusBar(getActivity(), true);
            commonToolbar.setOnToolbarClickListener(new CommonToolbar.SimpleToolbarClickListener() {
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
        commonToolbar.setTitle("新人拍场");
    }

    @Override
    protected boolean needShowToolbar() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentViewId() {
        return R.layout.app_auction_news_activity_layout;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initView never ran, so disposal is guarded.
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
    }

    private void startAutoRefresh() {
        // First tick after 2000 ms, then every 2000 ms, on RxJava's computation scheduler, so
        // getNewUserList is called off the main thread.
        refreshDisposable = Flowable.interval(2000, 2000, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        refreshList(tick);
                    }

                    private void refreshList(Long tick) {
                        viewModel.getNewUserList();
                    }
                }).subscribe();
    }
}
