/*
 * Base screen for one auction: it shows the goods, prices, countdown, recent offers, past
 * transactions and the auto-offer (deposit) state, while each subclass supplies the presenter and
 * the offer-button listener. initView takes the presenter from getAuctionPresenter and then wires
 * the views, the deposit observer and the WebSocket. initData settles auctionId and asks the
 * presenter for data, which comes back through the BaseAuctionContract.View callbacks such as
 * setAuctionDetail, setOfferHistory and setGoodsHistoryTransaction. Live updates arrive as
 * EventBus events, registered in onStart and unregistered in onDestroy, and most of them patch the
 * presenter's cached AuctionDetail. Deposit changes are published to depositViewModel.userDeposit,
 * whose observer switches between the manual-offer and auto-offer panels.
 */
package com.talvifen.ui.auction.base;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.common.share.ShareUtil;
import com.talvifen.ui.auction.adapter.GoodsImgViewBinder;
import com.talvifen.ui.auction.adapter.OfferHistoryViewBinder;
import com.talvifen.ui.auction.adapter.OfferTopViewBinder;
import com.talvifen.ui.auction.adapter.TransactionHistoryViewBinder;
import com.talvifen.ui.auction.entity.AuctionDetail;
import com.talvifen.ui.auction.entity.AuctionInfo;
import com.talvifen.ui.auction.entity.AuctionOfferHistory;
import com.talvifen.ui.auction.entity.DepositUserInfo;
import com.talvifen.ui.auction.entity.GoodsHistoryTransaction;
import com.talvifen.ui.auction.entity.request.UserDeposit;
import com.talvifen.ui.auction.model.OnDepositViewModel;
import com.talvifen.ui.auction.view.AuctionSuccessTipsDialog;
import com.talvifen.ui.auction.view.AuctionTipsDialog;
import com.talvifen.ui.auction.view.AutoOfferAuctionDialog;
import com.talvifen.ui.auction.view.EndAuctionTipsDialog;
import com.talvifen.ui.auction.view.OfferHistoryDialog;
import com.talvifen.ui.auction.view.TransactionHistoryDialog;
import com.talvifen.util.PixUtils;
import com.talvifen.util.SpanUtils;
import com.talvifen.view.TipsDialog;
import com.zenderen.android.framework.CommonActivity;
import com.zenderen.android.http.RxSchedulers;
import com.zenderen.android.log.L;
import com.zenderen.android.ui.CommonToolbar;
import com.zenderen.android.ui.banner.AutoScrollViewPager;
import com.zenderen.android.ui.banner.BannerInfo;
import com.zenderen.android.ui.banner.BannerPageAdapter;
import com.zenderen.android.ui.countdown.CountdownView;
import com.zenderen.android.util.C;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.ToastUtil;
import com.zenderen.android.websocket.AuctionWebSocketManager;
import com.zenderen.android.websocket.data.WebSocketStatesData;
import com.zenderen.android.websocket.event.AuctionAutoOfferEvent;
import com.zenderen.android.websocket.event.AuctionDKCoinEvent;
import com.zenderen.android.websocket.event.AuctionInfoEvent;
import com.zenderen.android.websocket.event.AuctionOfferEvent;
import com.zenderen.android.websocket.event.AuctionStartEvent;
import com.zenderen.android.websocket.event.MarQueeEvent;
import com.zenderen.android.websocket.event.NetWorkStates;
import com.zenderen.android.websocket.event.UserAccountEvent;
import com.zenderen.android.websocket.event.UserPBAccountEvent;
import com.dhh.websocket.InitParameter;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍卖详情基类
 */
public abstract class BaseAuctionDetailActivity<T extends BaseAuctionPresenter> extends CommonActivity
        implements NestedScrollView.OnScrollChangeListener, BaseAuctionContract.View, IConfigAuctionView {

    /**
     * Filled from the intent by ARouter injection, read again in initData, and replaced in place
     * whenever the screen moves on to another auction.
     */
    @Autowired(name = "auctionId", required = true)
    long auctionId;
    @BindView(R.id.cb_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.countdown)
    protected CountdownView mCountdownView;
    @BindView(R.id.tv_status)
    TextView mStatusTv;
    @BindView(R.id.tv_img_tips)
    TextView mImgTipsTv;
    @BindView(R.id.tv_goods_tag)
    protected TextView mGoodsTagTv;
    @BindView(R.id.goods_title)
    TextView mGoodsTitleTv;
    @BindView(R.id.tv_goods_market_price)
    TextView mGoodsMarketPriceTv;
    @BindView(R.id.rl_auction_offer)
    protected RelativeLayout mAuctionOfferRl;
    @BindView(R.id.tv_next_auction)
    protected TextView mNextAuctionTv;
    @BindView(R.id.tv_offer_range)
    TextView mOfferRangeTv;
    @BindView(R.id.tv_start_price)
    TextView mStartPriceTv;
    @BindView(R.id.tv_offer_cost)
    protected TextView mOfferCostTv;
    @BindView(R.id.tv_offer_cost_tips)
    protected TextView mOfferCostTipsTv;
    @BindView(R.id.tv_offer_cost_title)
    protected TextView mOfferCostTitleTv;
    @BindView(R.id.sv_banner)
    AutoScrollViewPager mGoodsSv;
    @BindView(R.id.sv_scroll)
    NestedScrollView mScrollSv;
    @BindView(R.id.rv_offer_history)
    RecyclerView mOfferHistoryRv;
    @BindView(R.id.tv_history)
    TextView mHistoryTitleTv;
    @BindView(R.id.iv_to_top)
    ImageView mToTopIv;
    @BindView(R.id.ll_parent)
    LinearLayout mParentLl;
    @BindView(R.id.rl_offer_price_history)
    RelativeLayout mOfferPriceHistoryRl;
    @BindView(R.id.ll_offer_range)
    LinearLayout mOfferRangeLl;
    @BindView(R.id.tv_transaction_history)
    TextView mTransactionHistoryTitleTv;
    @BindView(R.id.rv_transaction_history)
    RecyclerView mTransactionRv;
    @BindView(R.id.ll_transaction_desc_title)
    LinearLayout mTransactionTitleLl;
    @BindView(R.id.tv_offer_price_title)
    protected TextView mOfferPriceTitleTv;
    @BindView(R.id.tv_browse_counts)
    TextView mBrowseCounts;
    @BindView(R.id.tv_auction_offer_counts)
    TextView mAuctionOfferCounts;
    @BindView(R.id.ll_operation)
    protected LinearLayout mAuctionOperationLl;
    @BindView(R.id.ll_operation_offer)
    protected LinearLayout mOperationOfferLl;
    @BindView(R.id.ll_goods_detail)
    LinearLayout mGoodsDetailLl;
    @BindView(R.id.rv_goods_img)
    RecyclerView mGoodsRv;
    @BindView(R.id.tv_current_price)
    protected TextView mCurrentPriceTv;
    @BindView(R.id.ll_auto_offer)
    LinearLayout mAutoOfferLl;
    @BindView(R.id.ll_auto_offer_status)
    LinearLayout mAutoOfferStatusLl;
    @BindView(R.id.tv_auto_offer_setting)
    TextView mAutoOfferSettingTv;
    @BindView(R.id.tv_auto_offer_counts)
    TextView mAutoOfferCountTv;
    @BindView(R.id.ll_auto_offer_tips)
    LinearLayout mAutoOfferTipsLl;
    @BindView(R.id.tv_price_title)
    protected TextView mPriceTitleTv;
    @BindView(R.id.tv_user_balance)
    TextView mUserBalanceTv;
    @BindView(R.id.rl_deposit)
    RelativeLayout mDepositRl;
    @BindView(R.id.pop_bg)
    protected View popBg;
    //拍卖场次ID
    public long getAuctionId() {
        return auctionId;
    }

    /**
     * Returns null until initView has run, because initView is the only place that assigns
     * mBaseAuctionPresenter.
     */
    public T getBaseAuctionPresenter() {
        return mBaseAuctionPresenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes first so that auctionId already holds the intent value when
        // super.onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Set once in initView from the subclass factory; most handlers below dereference it without a
     * null check.
     */
    protected T mBaseAuctionPresenter;

    BannerPageAdapter bannerAdapter;
    private OfferHistoryDialog offerHistoryDialog;
    private TransactionHistoryDialog transactionHistoryDialog;

    AuctionTipsDialog auctionTipsDialog;

    MultiTypeAdapter goodsAdapter;
    private MultiTypeAdapter transactionAdapter;
    private AutoOfferAuctionDialog autoOfferDialog;
    private AuctionSuccessTipsDialog auctionSuccessDialog;
    private EndAuctionTipsDialog endAuctionDialog;
    /**
     * Holds the latest deposit state; setAuctionDetail, setUserDeposit and onDeposit publish to
     * it, and the observer added in observeUserDeposit renders it.
     */
    private OnDepositViewModel depositViewModel = new OnDepositViewModel();
    /**
     * Server clock minus local clock in ms, with -1 meaning not yet measured; e.g. sendTime 10000
     * received at local 9000 gives 1000, so server "now" is estimated as local time + 1000.
     */
    protected long localTimeDifference = -1;

    @OnClick(R.id.ll_offer_history)
    void showPopWindow() {
        // showOfferHistoryPopWindow dismisses this loading dialog on both its empty and non-empty
        // paths.
        showLoadingDialog();
        mBaseAuctionPresenter.getAuctionOfferHistoryList(auctionId);
    }

    @Override
    public void showOfferHistoryPopWindow(ArrayList<AuctionOfferHistory> offerHistories) {
        dismissLoadingDialog();
        // With no offers, only the section title changes and its arrow is removed; no dialog
        // opens.
        if (offerHistories.isEmpty()) {
            mHistoryTitleTv.setText(R.string.auction_offer_no_history);
            mHistoryTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        } else {
            mHistoryTitleTv.setText(R.string.auction_offer_history_title);
            mHistoryTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
        }
        // The dialog is built once and then reused; its dismiss listener hides the dimming
        // backdrop popBg that is shown together with it.
        if (offerHistoryDialog == null) {
            offerHistoryDialog = new OfferHistoryDialog(this);
            offerHistoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    popBg.setVisibility(View.GONE);
                    setReportId("A_TALVIFEN0044000125");
                }
            });
        }
        // The reused dialog receives the fresh list before each show.
        offerHistoryDialog.setHistory(offerHistories);
        offerHistoryDialog.show();
        popBg.setVisibility(View.VISIBLE);
        setReportId("P_TALVIFEN0044");
    }

    @OnClick(R.id.iv_tips)
    void showTipsDialog() {
        // The tips dialog fragment is created once; cancelling it hides popBg and reports.
        if (auctionTipsDialog == null) {
            auctionTipsDialog = new AuctionTipsDialog();
            auctionTipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    popBg.setVisibility(View.GONE);
                    setReportId("A_TALVIFEN0043000124");
                }
            });
        }
        // The dialog reads the presenter's current detail at each open, so it reflects the latest
        // state even though the dialog is reused.
        auctionTipsDialog.setAuctionInfo(mBaseAuctionPresenter.getAuctionDetail());
        // Showing a fragment that is already added would throw, so a second tap while it is open
        // or closing is ignored.
        if (!auctionTipsDialog.isAdded() && !auctionTipsDialog.isVisible() && !auctionTipsDialog.isRemoving()) {
            auctionTipsDialog.show(getSupportFragmentManager(), AuctionTipsDialog.class.getSimpleName());
            popBg.setVisibility(View.VISIBLE);
        }
        setReportId("A_TALVIFEN0010000038");
        setReportId("P_TALVIFEN0043");

    }

    @OnClick(R.id.ll_goods_transaction_history)
    void showTransactionPopWindow() {
        mBaseAuctionPresenter.getGoodsHistoryTransaction(auctionId, true);
        setReportId("A_TALVIFEN0010000037");
        setReportId("P_TALVIFEN0042");
    }

    @Override
    public void showTransactionHistoryPopWindow(ArrayList<GoodsHistoryTransaction> historyList) {
        // Same empty handling as the offer history: the title changes and no dialog opens.
        if (historyList.isEmpty()) {
            mTransactionHistoryTitleTv.setText(R.string.auction_transaction_no_history);
            mTransactionHistoryTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        } else {
            mTransactionHistoryTitleTv.setText(R.string.auction_transaction_history_title);
            mTransactionHistoryTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
        }
        if (transactionHistoryDialog == null) {
            transactionHistoryDialog = new TransactionHistoryDialog();
            transactionHistoryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    popBg.setVisibility(View.GONE);
                    setReportId("A_TALVIFEN0042000123");
                }
            });
        }
        transactionHistoryDialog.setHistory(historyList);
        // A dialog still attached from an earlier call is dismissed first, so the show below can
        // run with the new list.
        if (transactionHistoryDialog.isAdded()) {
            transactionHistoryDialog.dismiss();
        }

        if (!transactionHistoryDialog.isAdded() && !transactionHistoryDialog.isVisible() && !transactionHistoryDialog.isRemoving()) {
            transactionHistoryDialog.show(getSupportFragmentManager(), TransactionHistoryDialog.class.getSimpleName());
            // Committing the show at once makes isAdded true right away, so a quick repeat call
            // takes the dismiss path above instead of adding the fragment twice.
            getSupportFragmentManager().executePendingTransactions();
            popBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the next auction in priority order: a non-zero rollAuctionId is resolved over the
     * network, otherwise a cached non-zero next id is used directly; if both are 0, only the
     * report is sent.
     */
    protected void toNextAuction() {
        setReportId("A_TALVIFEN0010000045");
        if (mBaseAuctionPresenter.getAuctionDetail() != null && mBaseAuctionPresenter.getAuctionDetail().auctionInfo != null
                && mBaseAuctionPresenter.getAuctionDetail().auctionInfo.rollAuctionId != 0) {
            mBaseAuctionPresenter.getNextAuctionIdFromNet(mBaseAuctionPresenter.getAuctionDetail().auctionInfo.rollAuctionId);
        } else if (mBaseAuctionPresenter.getNextAuctionId() != 0) {
            // Switching auctions takes three steps, in this order: replace auctionId, subscribe to
            // it on the socket, and reload its data, the same as in setNextAuctionId.
            auctionId = mBaseAuctionPresenter.getNextAuctionId();
            mBaseAuctionPresenter.subscribeAuction(auctionId, true);
            loadAuctionData();
        }
    }

    @Override
    public void setNextAuctionId(Long nextAuctionId) {
        // A result of 0 means there is no next auction, so the screen stays on the current one and
        // shows a toast.
        if (nextAuctionId != 0) {
            auctionId = nextAuctionId;
            mBaseAuctionPresenter.subscribeAuction(auctionId, true);
            loadAuctionData();
        } else {
            ToastUtil.showToast("暂无下一场");
        }

    }

    @OnClick({R.id.tv_auto_offer_left_pop_setting})
    void onSetting() {
        // Does nothing until initAutoOfferDialog has created the dialog, which first happens when
        // the deposit observer receives a value.
        if (autoOfferDialog != null && !autoOfferDialog.isShowing()) {
            autoOfferDialog.show();
        }
        setReportId("A_TALVIFEN0010000043");
        setReportId("P_TALVIFEN0011");
    }

    @OnClick(R.id.ll_auto_offer)
    void onDepositSetting() {
        // Gives the auto-offer row the same behaviour as the settings button.
        onSetting();
    }

    @OnClick(R.id.tv_auto_offer_cancel)
    void cancelAutoOffer() {
        // Cancelling sends 0 for both the price limit and the interval, with the cancel flag set
        // and auto-next off.
        mBaseAuctionPresenter.userDeposit(auctionId, 0L, 0L, true, false);
    }

    @OnClick(R.id.tv_balance)
    void onRecharge() {
        ARouter.getInstance().build("/recharge/home").navigation();
        setReportId("A_TALVIFEN0010000040");

    }

    @Override
    public boolean supportDeposit() {
        // Subclasses can return false to keep the deposit row invisible; initUserDeposit checks
        // this on every detail update.
        return true;
    }

    @Override
    public boolean supportOfferHistory() {
        // When false, the offer-history section is hidden in initAuctionDetail and loadAuctionData
        // never requests it.
        return true;
    }

    @Override
    protected void initView() {
        // The presenter is taken before the user check, so even the error path has one and the
        // null guard in setReportId is not reached for it.
        mBaseAuctionPresenter = getAuctionPresenter();
        // Without a logged-in user id, a dialog whose only button finishes the activity is shown,
        // and none of the view wiring, deposit observing or WebSocket setup below takes place.
        if (UserManager.getInstance().getUser() == null || UserManager.getInstance().getUser().id == null) {
            TipsDialog dialog = new TipsDialog(getContext()).setTipsText("账号异常，请登录！");
            dialog.setSingleConfirm(0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.show();
        } else {
            // The views are wired first, then the deposit observer, and then the socket, whose
            // CONNECTED state subscribes to auctionId.
            initAuctionDetail();
            observeUserDeposit();
            connectWebSocket();
        }
    }

    private void loadAuctionData() {
        // The detail is always requested, while offer history is requested only when the subclass
        // supports it.
        mBaseAuctionPresenter.getAuctionInfo(auctionId, true);
        if (supportOfferHistory()) {
            mBaseAuctionPresenter.getOfferHistory(auctionId);
        }
    }


    protected void initUserDeposit(boolean isAuctionRunningOrNotStart) {
        // INVISIBLE rather than GONE keeps the row's space in the layout, so nothing shifts when
        // the auction ends.
        mDepositRl.setVisibility((supportDeposit() && isAuctionRunningOrNotStart) ? View.VISIBLE : View.INVISIBLE);
    }

    protected void initAuctionDetail() {
        // When the countdown reaches zero, the status is re-checked 500 ms later on an IO worker,
        // and fresh info is fetched if the cached status is still not past playing.
        mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if (mBaseAuctionPresenter.getAuctionDetail() != null) {
                    RxSchedulers.scheduleWorkerIo(new Action() {

                        @Override
                        public void run() throws Exception {
                            L.d("状态异常，已重新获取");
                            // The status constants are treated as ordered here: values up to
                            // auctionStatus_playing count as unfinished, matching the >=
                            // auctionStatus_done test in setAuctionDetail.
                            if (mBaseAuctionPresenter.getAuctionDetail().auctionInfo.status <= C.auctionStatus_playing) {
                                mBaseAuctionPresenter.getAuctionInfo(auctionId, false);
                            }
                        }
                    }, 500, TimeUnit.MILLISECONDS);
                }
            }
        });

        mScrollSv.setOnScrollChangeListener(this);

        mAutoOfferLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting auto-offer needs a positive coin balance and an existing dialog,
                // because the price limit, interval and auto-next values are read from that
                // dialog.
                if (UserManager.getInstance().getUser().coinNum != null && autoOfferDialog != null
                        && UserManager.getInstance().getUser().coinNum > 0) {
                    mBaseAuctionPresenter.userDeposit(auctionId, autoOfferDialog.getPriceLimit(), autoOfferDialog.getOfferInterval(), false, autoOfferDialog.isAutoNext());
                } else {
                    ToastUtil.showToast("拍币余额不足，请充值！");
                }
            }
        });

        // Vertical scrolling and nested scrolling are turned off so the list grows to full height
        // and the outer NestedScrollView scrolls the whole page.
        mOfferHistoryRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mOfferHistoryRv.setNestedScrollingEnabled(false);
        mOfferHistoryRv.setHasFixedSize(true);
        mOfferHistoryRv.setFocusable(false);

        mTransactionRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mTransactionRv.setNestedScrollingEnabled(false);
        mTransactionRv.setHasFixedSize(true);
        mTransactionRv.setFocusable(false);

        // This is the only place the offer-history section is shown or hidden, so it is decided
        // once from the subclass flag.
        mOfferPriceHistoryRl.setVisibility(supportOfferHistory() ? View.VISIBLE : View.GONE);

        // Offer taps, including the "next auction" state after the auction ends, go to the
        // subclass listener.
        mAuctionOfferRl.setOnClickListener(getOfferPriceListener());

        mGoodsMarketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mGoodsSv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page counter is 1-based; e.g. position 0 of 3 banners shows "1/3".
                mImgTipsTv.setText((position + 1) + "/" + bannerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (UserManager.getInstance().getUser() != null) {
            // Shows the cached coin balance at start; onBalance and onBPBalance overwrite it
            // later.
            mUserBalanceTv.setText(CommonUtil.toTenThousandCount("" + UserManager.getInstance().getUser().coinNum));
        }
        mToTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollSv.scrollTo(0, 0);
                setReportId("A_TALVIFEN0010000039");
            }
        });
    }

    private void observeUserDeposit() {
        // depositViewModel is already created at the field, so this only matters if it was reset
        // to null.
        if (depositViewModel == null) {
            depositViewModel = new OnDepositViewModel();
        }
        depositViewModel.userDeposit.observe(this, new Observer<UserDeposit>() {
            @Override
            public void onChanged(@Nullable UserDeposit userDeposit) {
                applyDeposit(userDeposit);
            }

            private void applyDeposit(@Nullable UserDeposit userDeposit) {
                // A null value, such as the LiveData's state before anything is set, leaves the
                // panels as they are.
                if (userDeposit == null) {
                    return;
                }
                // cancel=true shows the manual offer button and the auto-offer entry; otherwise
                // the running auto-offer status and tips are shown, and the deposit row stops
                // taking taps.
                if (userDeposit.cancel) {
                    mAuctionOfferRl.setVisibility(View.VISIBLE);
                    mAutoOfferLl.setVisibility(View.VISIBLE);
                    mAutoOfferStatusLl.setVisibility(View.GONE);
                    mAutoOfferTipsLl.setVisibility(View.GONE);
                    mDepositRl.setClickable(true);
                } else {
                    mAuctionOfferRl.setVisibility(View.GONE);
                    mAutoOfferLl.setVisibility(View.GONE);
                    mAutoOfferStatusLl.setVisibility(View.VISIBLE);
                    mAutoOfferTipsLl.setVisibility(View.VISIBLE);
                    mDepositRl.setClickable(false);
                }
                // The dialog is created here on the first deposit update, which is why onSetting
                // can do nothing before that.
                initAutoOfferDialog();
                if (userDeposit.depositUserInfo != null) {
                    // Each field is parsed on its own, so a bad value is logged and the dialog
                    // keeps its previous setting while the other fields still apply.
                    try {
                        autoOfferDialog.setPriceLimit(Long.parseLong(userDeposit.depositUserInfo.auctionFeeLimit));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        autoOfferDialog.setOfferInterval(Integer.parseInt(userDeposit.depositUserInfo.auctionPeriod));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Only the value 1 turns auto-next on; any other value turns it off.
                    autoOfferDialog.setAutoNext(userDeposit.depositUserInfo.isAutoNext == 1);

                    // An empty count string is shown as 0.
                    mAutoOfferCountTv.setText(String.format(getResources().getString(R.string.auto_offer_price_count),
                            TextUtils.isEmpty(userDeposit.depositUserInfo.currentAuctionTimes) ? 0 : userDeposit.depositUserInfo.currentAuctionTimes));
                    mAutoOfferSettingTv.setText(String.format(getResources().getString(R.string.auto_offer_price_setting),
                            userDeposit.depositUserInfo.auctionPeriod, userDeposit.depositUserInfo.auctionFeeLimit));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every onStop, so the check prevents a duplicate registration
        // that EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    /**
     * True until the first CONNECTED state has triggered a subscription.
     */
    private boolean needWebSocketConnect = true;

    private void connectWebSocket() {
        L.e("警惕：" + UserManager.getInstance().getUser().id);
        // The socket is opened with the current user's id and token; initView reaches this only
        // after the user check passes.
        AuctionWebSocketManager.getInstance().initWebSocket(new InitParameter(UserManager.getInstance().getUser().id, UserManager.getInstance().getUserToken(), "wss://api.auction.example/websocket-server/auction/ws/webSocketServer"));
        WebSocketStatesData.get().observe(this, new Observer<NetWorkStates>() {
            @Override
            public void onChanged(@Nullable NetWorkStates netWorkStates) {
                handleNetworkState(netWorkStates);
            }

            private void handleNetworkState(@Nullable NetWorkStates states) {
                if (states != null) {
                    L.d("网络状态：" + states.getStatesStr());
                    // Subscribes only on the first CONNECTED state; the flag is cleared, so later
                    // CONNECTED states do not subscribe again from here.
                    if (states == NetWorkStates.CONNECTED && needWebSocketConnect) {
                        synchronized (states) {
                            needWebSocketConnect = false;
                            mBaseAuctionPresenter.subscribeAuction(auctionId, true);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra is read again as text and converted with CommonUtil.toLong, replacing the
        // injected value; a result of 0 shows a toast, but loading still goes ahead with 0.
        if (getIntent().getExtras() != null) {
            auctionId = CommonUtil.toLong(getIntent().getExtras().get("auctionId") + "");
            if (auctionId == 0) {
                ToastUtil.showToast("缺少必要参数：auctionId");
            }
        }
        loadAuctionData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setAuctionDetail(AuctionDetail detail, boolean isNeedShowEndDialog) {
        // Renders a whole AuctionDetail; it is called by the presenter and again by
        // setRefreshStatus whenever the cached status changes.
        if (detail != null) {
            if (detail.auctionInfo != null) {
                setReportId("P_TALVIFEN0010");
                // Only the first detail with auctionInfo sets the clock offset, so every later
                // countdown uses the same offset.
                if (localTimeDifference == -1) {
                    localTimeDifference = detail.sendTime - System.currentTimeMillis();
                }
                // The deposit row is visible only before the auction is done, and only if the
                // subclass supports deposits.
                initUserDeposit(detail.auctionInfo.status < C.auctionStatus_done);
                UserDeposit userDeposit = new UserDeposit();
                userDeposit.auctionId = detail.auctionInfo.auctionId + "";
                // A missing depositUserInfo means no auto-offer is running, so the observer shows
                // the manual-offer panel.
                userDeposit.cancel = detail.depositUserInfo == null;
                userDeposit.depositUserInfo = detail.depositUserInfo;
                // setValue runs the observer right away while the activity is active, so the
                // panels switch before the rest of the render.
                depositViewModel.userDeposit.setValue(userDeposit);

                mCurrentPriceTv.setText(detail.auctionInfo.currentPrice + "");

                SpanUtils.setFirstLineIndent(mGoodsTitleTv, detail.auctionInfo.goodsName, 62);

                initBanner(detail);

                // goodsId arrives as a string and is parsed to int for the request; false is
                // passed here, while the transaction-history tap passes true.
                mBaseAuctionPresenter.getGoodsHistoryTransaction(Integer.parseInt(detail.auctionInfo.goodsId), false);

                mGoodsMarketPriceTv.setText("￥" + detail.auctionInfo.marketPrice);
                mStartPriceTv.setText("￥" + detail.auctionInfo.startPrice);
                // Fee labels depend on the auction class: normal classes show a per-offer fee and
                // raise step, free shows an entry fee and free raise, and dark hides the raise
                // row.
                if (detail.auctionInfo.auctionClass == C.auctionType_normal
                        || detail.auctionInfo.auctionClass == C.auctionType_normal_2) {
                    mOfferCostTitleTv.setText("手续费用");
                    mOfferCostTv.setText(detail.auctionInfo.auctionFee + "拍币/次");
                    mOfferRangeTv.setText("￥" + detail.auctionInfo.auctionFeePrice);
                } else if (detail.auctionInfo.auctionClass == C.auctionType_free) {
                    mOfferRangeTv.setText("￥" + detail.auctionInfo.freeRaisePrice);
                    mOfferCostTitleTv.setText("报名费");
                    mOfferCostTv.setText(detail.auctionInfo.freeEntryFee + "拍币");
                } else if (detail.auctionInfo.auctionClass == C.auctionType_dark) {
                    mOfferRangeLl.setVisibility(View.GONE);
                    mOfferCostTitleTv.setText("手续费用");
                    mOfferCostTv.setText(detail.auctionInfo.auctionFee + "拍币/次");
                }
                // The extra notice layout appears only for auctionType_normal, not for
                // auctionType_normal_2.
                if (detail.auctionInfo.auctionClass == C.auctionType_normal){
                    findViewById(R.id.layout_dikoubi_xuzhi).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.layout_dikoubi_xuzhi).setVisibility(View.GONE);
                }
                // The tips line always shows auctionFee, whatever the auction class.
                mOfferCostTipsTv.setText(detail.auctionInfo.auctionFee + "拍币/次");

                if (detail.auctionInfo.goodsDetailList != null && !detail.auctionInfo.goodsDetailList.isEmpty()) {
                    mGoodsDetailLl.setVisibility(View.VISIBLE);
                    // The adapter and layout manager are set up once; later renders only swap the
                    // items.
                    if (goodsAdapter == null) {
                        goodsAdapter = new MultiTypeAdapter();
                        goodsAdapter.register(AuctionInfo.GoodsImg.class, new GoodsImgViewBinder());
                        mGoodsRv.setLayoutManager(new LinearLayoutManager(getContext()));
                        mGoodsRv.setAdapter(goodsAdapter);
                    }
                    goodsAdapter.setItems(detail.auctionInfo.goodsDetailList);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    mGoodsDetailLl.setVisibility(View.GONE);
                }


                // An ended auction zeroes the countdown and hides the auto-offer status; the offer
                // area turns into a "next auction" button or a disabled "ended" label.
                if (detail.auctionInfo.status >= C.auctionStatus_done) {
                    mAutoOfferStatusLl.setVisibility(View.GONE);
                    mCountdownView.allShowZero();
                    mStatusTv.setText(R.string.auction_status_3);
                    // With a known next auction, the offer area stays enabled, and the subclass
                    // listener handles the tap.
                    if (detail.auctionInfo.nextAuctionId != 0) {
                        mOperationOfferLl.setVisibility(View.GONE);
                        mNextAuctionTv.setVisibility(View.VISIBLE);
                        mNextAuctionTv.setText(R.string.next_auction);
                        mAuctionOfferRl.setVisibility(View.VISIBLE);
                        mAuctionOfferRl.setClickable(true);
                        mAuctionOfferRl.setEnabled(true);
                    } else {
                        mOperationOfferLl.setVisibility(View.GONE);
                        mNextAuctionTv.setVisibility(View.VISIBLE);
                        mNextAuctionTv.setText(R.string.auction_status_end);
                        mAuctionOfferRl.setVisibility(View.VISIBLE);
                        mAuctionOfferRl.setClickable(false);
                        mAuctionOfferRl.setEnabled(false);
                    }
                    // The end dialog appears only when the caller asks for it, so a plain refresh
                    // of an ended auction stays silent.
                    if (isNeedShowEndDialog) {
                        showAuctionEndDialog();
                    }
                } else if (detail.auctionInfo.status == C.auctionStatus_not_begin) {
                    mStatusTv.setText(R.string.auction_status_1);
                    mOperationOfferLl.setVisibility(View.GONE);
                    mNextAuctionTv.setVisibility(View.VISIBLE);
                    mNextAuctionTv.setText(R.string.wait_auction);
                    // Integer division, so milliseconds are hidden only when at least 2 whole
                    // minutes remain; e.g. 119999 ms gives 1, which is not > 1, so milliseconds
                    // show.
                    if ((detail.auctionInfo.endTime - System.currentTimeMillis()-localTimeDifference) / (60 * 1000) > 1) {
                        mCountdownView.isShowMilliseconds(false);
                    } else {
                        mCountdownView.isShowMilliseconds(true);
                    }
                    mAuctionOfferRl.setClickable(false);
                    mAuctionOfferRl.setEnabled(false);
                    // The countdown starts only when the start time is after the server send time;
                    // otherwise it keeps its previous state.
                    if (detail.auctionInfo.startTime > detail.sendTime) {
                        mCountdownView.start(detail.auctionInfo.startTime - System.currentTimeMillis()-localTimeDifference);
                    }

                } else if (detail.auctionInfo.status == C.auctionStatus_playing) {
                    mStatusTv.setText(R.string.auction_status_2);
                    mOperationOfferLl.setVisibility(View.VISIBLE);
                    mNextAuctionTv.setVisibility(View.GONE);
                    if ((detail.auctionInfo.endTime - System.currentTimeMillis()-localTimeDifference) / (60 * 1000) > 1) {
                        mCountdownView.isShowMilliseconds(false);
                    } else {
                        mCountdownView.isShowMilliseconds(true);
                    }
                    mAuctionOfferRl.setClickable(true);
                    mAuctionOfferRl.setEnabled(true);

                    // Counts down to the end using server-adjusted time; e.g. endTime 70000, local
                    // now 9500 and offset 1000 give 59500 ms.
                    if (detail.auctionInfo.endTime > detail.sendTime) {
                        mCountdownView.start(detail.auctionInfo.endTime - System.currentTimeMillis()-localTimeDifference);
                    }

                } else {
                    // Any other status shows the offer controls without changing the status text
                    // or the countdown.
                    mNextAuctionTv.setVisibility(View.GONE);
                    mOperationOfferLl.setVisibility(View.VISIBLE);
                }
            }
            // The onlooker and bidder counts are set even when auctionInfo is null.
            mBrowseCounts.setVisibility(View.VISIBLE);
            mBrowseCounts.setText(detail.onlookerCount + "次围观");

            mAuctionOfferCounts.setVisibility(View.VISIBLE);
            mAuctionOfferCounts.setText(detail.auctionUserCount + "人出价");
        }
    }

    private void initAutoOfferDialog() {
        // Built once; each submission from the dialog is checked for a positive coin balance
        // before it reaches the presenter.
        if (autoOfferDialog == null) {
            autoOfferDialog = new AutoOfferAuctionDialog(getContext());
            autoOfferDialog.setAutoOfferListener(new AutoOfferAuctionDialog.AutoOfferListener() {
                @Override
                public void onSetting(long interval, long priceLimit, boolean isCancel, boolean isAutoNext) {
                    if (UserManager.getInstance().getUser().coinNum != null && UserManager.getInstance().getUser().coinNum > 0) {
                        mBaseAuctionPresenter.userDeposit(auctionId, priceLimit, interval, isCancel, isAutoNext);
                    } else {
                        ToastUtil.showToast("拍币余额不足，请充值！");
                    }
                }
            });
            // The price limit starts at the user's coin count until a deposit update sets the real
            // one.
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().getCoinNum() != null)
                autoOfferDialog.setPriceLimit(UserManager.getInstance().getUser().getCoinNum());
        }
    }

    private void initBanner(AuctionDetail detail) {
        // The default image always comes first, so the list is never empty; e.g. goodsImages "a,b"
        // gives 3 pages, labelled "1/3".
        ArrayList<BannerInfo> bannerList = new ArrayList<>();
        BannerInfo info = new BannerInfo();
        info.imageUrl = detail.auctionInfo.defaultGoodsImage;
        bannerList.add(info);

        if (!TextUtils.isEmpty(detail.auctionInfo.goodsImages)) {
            // Entries are split on commas without trimming, and each entry becomes a page.
            String[] imgs = detail.auctionInfo.goodsImages.split(",");
            for (String imgUrl :
                    imgs) {
                BannerInfo bannerInfo = new BannerInfo();
                bannerInfo.imageUrl = imgUrl;
                bannerList.add(bannerInfo);
            }
        }

        // A new adapter is built on every detail render, which resets the pager's images.
        bannerAdapter = new BannerPageAdapter(this, bannerList, new BannerPageAdapter.OnBannerItemClick() {
            @Override
            public void onBannerItemClick(int position) {

            }
        });
        mGoodsSv.setAdapter(bannerAdapter);
        if (!bannerList.isEmpty()) {
            mImgTipsTv.setText("1/" + bannerAdapter.getCount());
        }
    }

    protected MultiTypeAdapter mOfferPriceAdapter;

    @SuppressLint("SetTextI18n")
    @Override
    public void setOfferHistory(ArrayList<AuctionOfferHistory> offerHistories) {
        if (offerHistories.isEmpty()) {
            mHistoryTitleTv.setText(R.string.auction_offer_no_history);
            mHistoryTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            mHistoryTitleTv.setText(R.string.auction_offer_history_title);
            mHistoryTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
        }
        if (mOfferPriceAdapter == null) {
            // Items registered to one class are routed by the linker below: the index picks a
            // binder by its order in to(...).
            mOfferPriceAdapter = new MultiTypeAdapter();
            mOfferPriceAdapter.register(AuctionOfferHistory.class)
                    .to(new OfferTopViewBinder(), new OfferHistoryViewBinder()).withLinker(new Linker<AuctionOfferHistory>() {
                @Override
                public int index(int position, @NonNull AuctionOfferHistory auctionOfferHistory) {
                    return resolveType(position, auctionOfferHistory);
                }

                // first item uses the top binder, the rest the normal history binder
                private int resolveType(int position, @NonNull AuctionOfferHistory auctionOfferHistory) {
                    // Index 0 selects OfferTopViewBinder for the newest offer, and every later row
                    // gets index 1, OfferHistoryViewBinder.
                    if (position == 0) {
                        return 0;
                    }
                    return 1;
                }
            });
            mOfferHistoryRv.setAdapter(mOfferPriceAdapter);
        }

        ArrayList<Object> newHistories = new ArrayList<>();
        // Only the first three offers are shown on the page; the full list is in the history
        // dialog.
        for (int i = 0; i < offerHistories.size() && i < 3; i++) {
            newHistories.add(offerHistories.get(i));
        }
        mOfferPriceAdapter.setItems(newHistories);
        mOfferPriceAdapter.notifyDataSetChanged();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void setGoodsHistoryTransaction(ArrayList<GoodsHistoryTransaction> historyList) {
        if (historyList.isEmpty()) {
            mTransactionHistoryTitleTv.setText(R.string.auction_transaction_no_history);
            mTransactionHistoryTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // With no transactions, the column header row is hidden as well.
            mTransactionTitleLl.setVisibility(View.GONE);
        } else {
            mTransactionHistoryTitleTv.setText(R.string.auction_transaction_history_title);
            mTransactionHistoryTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
            mTransactionTitleLl.setVisibility(View.VISIBLE);
        }

        if (transactionAdapter == null) {
            transactionAdapter = new MultiTypeAdapter();
            transactionAdapter.register(GoodsHistoryTransaction.class, new TransactionHistoryViewBinder());
            mTransactionRv.setAdapter(transactionAdapter);
        }

        ArrayList<Object> newHistories = new ArrayList<>();
        // As with offers, only the first three transactions are shown inline.
        for (int i = 0; i < historyList.size() && i < 3; i++) {
            newHistories.add(historyList.get(i));
        }
        transactionAdapter.setItems(newHistories);
        transactionAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserDeposit(UserDeposit userDeposit) {
        // A null update is ignored, so the panels keep their last state.
        if (userDeposit != null) {
            depositViewModel.userDeposit.setValue(userDeposit);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The toolbar fades in over roughly the first 200dp of scroll, shifted by the toolbar's Y
        // position.
        double alphaHeight = PixUtils.dip2px(this, 200.0f) + mCommonToolbar.getY();
        mCommonToolbar.getBgRl().setVisibility(View.VISIBLE);
        // Past the threshold, the background, title and right icon are fully opaque.
        if (scrollY > alphaHeight) {
            mCommonToolbar.getBgRl().setAlpha(1.0f);
            mCommonToolbar.getTitleTextView().setAlpha(1.0f);
            mCommonToolbar.getImgRight().setAlpha(1.0f);

        } else {
            // The icons fade out by alpha 0.5 and fade back in as the other variant; e.g. with a
            // threshold of 600, scrollY 150 gives alpha 0.25, icon alpha 0.5 and dark icons, while
            // 450 gives 0.75, icon alpha 0.5 and light icons.
            float alpha = (float) (scrollY / alphaHeight);
            mCommonToolbar.getBackView().setAlpha(alpha < 0.5 ? (1 - alpha * 2) : (float) ((alpha - 0.5) * 2));
            mCommonToolbar.getImgRight().setAlpha(alpha < 0.5 ? (1 - alpha * 2) : (float) ((alpha - 0.5) * 2));
            mCommonToolbar.getBackView().setImageResource(alpha > 0.5f ? R.drawable.ic_back : R.drawable.icon_auction_back);
            mCommonToolbar.getImgRight().setImageResource(alpha > 0.5f ? R.drawable.ic_share_white : R.drawable.ic_share);
            mCommonToolbar.getBgRl().setAlpha(alpha);
            mCommonToolbar.getTitleTextView().setAlpha(alpha);
        }
        // The back-to-top button appears as soon as the page has scrolled at all.
        mToTopIv.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initToolbar() {
        // The toolbar starts transparent with its title at alpha 0; onScrollChange reveals them as
        // the user scrolls.
        super.initToolbar();
        setAndroidNativeLightStatusBar(this, true);
        mCommonToolbar.hideLine();
        mCommonToolbar.getBackView().setImageResource(R.drawable.icon_auction_back);
        mCommonToolbar.getBgRl().setAlpha(1.0f);
        mCommonToolbar.getParentRl().setBackgroundColor(getResources().getColor(R.color.transparent));
        mCommonToolbar.setOnToolbarClickListener(new CommonToolbar.SimpleToolbarClickListener() {
            @Override
            public void onBackViewClicked() {
                finish();
            }

            @Override
            public void onRightViewClicked() {
                // Sharing needs a loaded detail, because the image and the share payload come from
                // it.
                if (mBaseAuctionPresenter == null || mBaseAuctionPresenter.getAuctionDetail() == null) {
                    ToastUtil.showToast("分享还未准备好，请稍后再试~");
                    return;
                }
                setReportId("A_TALVIFEN0010000036");
                try {
                    // The share image is the first banner, which is always the default goods
                    // image.
                    String imageUrl = CommonUtil.parseImageUrl(bannerAdapter.getBannerList().get(0).imageUrl);
                    // The JSON payload, holding a scene, the user id and the nickname, is
                    // URL-encoded into the query of the share link.
                    JsonObject obj = new JsonObject();
                    obj.addProperty("scene", 1);
                    obj.addProperty("userId", UserManager.getInstance().getUserId());
                    obj.addProperty("name", CommonUtil.isNull(UserManager.getInstance().getUser().getNickName()));
                    ShareUtil.ShareConfig shareConfig = new ShareUtil.ShareConfig<>(ShareUtil.ShareConfig.getAuctionDetailShareWxTitle(), ShareUtil.ShareConfig.getAuctionDetailShareWxDesc(), imageUrl, "https://h5.auction.example/auctionH5App/share?bp_data=" + Uri.encode(obj.toString()));
                    if (mBaseAuctionPresenter != null && mBaseAuctionPresenter.getAuctionDetail() != null) {
                        shareConfig.setData(mBaseAuctionPresenter.getAuctionDetail().auctionInfo, 1);
                    }
                    ShareUtil.showDialog(context, shareConfig, TAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRightView2Clicked() {

            }
        });
        mCommonToolbar.getImgRight().setClickable(true);
        mCommonToolbar.getImgRight().setImageResource(R.drawable.ic_share);
        mCommonToolbar.getImgRight().setVisibility(View.VISIBLE);
        mCommonToolbar.setTitle("拍卖详情");
        mCommonToolbar.getTitleTextView().setAlpha(0.0f);
    }

    /**
     * Called once from initView; the returned presenter drives every request on this screen.
     */
    protected abstract T getAuctionPresenter();

    protected abstract View.OnClickListener getOfferPriceListener();

    @Override
    protected int setContentViewId() {
        return R.layout.app_auction_base_detail_layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeposit(AuctionAutoOfferEvent event) {
        L.d(event.toString());
        if (event.auctionId == auctionId) {
            if (event.currentAuctionTimes == 0) {
                // This assumes the detail has loaded, because the cached detail is dereferenced
                // directly.
                mBaseAuctionPresenter.getAuctionDetail().depositUserInfo = null;
                ToastUtil.showToast("当前托管已到限额，取消托管");
                mBaseAuctionPresenter.getAuctionInfo(auctionId, true);
            } else {
                ToastUtil.showToast("出价成功");
                // Otherwise the current state is updated in place, or a new one is created if none
                // was stored yet.
                UserDeposit userDeposit = depositViewModel.userDeposit.getValue();
                if (userDeposit == null) {
                    userDeposit = new UserDeposit();
                }
                userDeposit.cancel = false;
                // With no settings stored yet (auto-offer set elsewhere), they start from the event.
                if (userDeposit.depositUserInfo == null) {
                    userDeposit.depositUserInfo = new DepositUserInfo();
                    userDeposit.depositUserInfo.auctionFeeLimit = event.auctionFeeLimit + "";
                }
                // The count and period always come from the event, while the fee limit is filled
                // only when no settings existed before.
                userDeposit.depositUserInfo.currentAuctionTimes = event.currentAuctionTimes + "";
                userDeposit.depositUserInfo.auctionPeriod = event.auctionPeriod + "";

                depositViewModel.userDeposit.setValue(userDeposit);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalance(UserAccountEvent event) {
        if (mUserBalanceTv != null) {
            mUserBalanceTv.setText(CommonUtil.toTenThousandCount("" + event.userAccountBalance));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBPBalance(UserPBAccountEvent event) {
        if (mUserBalanceTv != null) {
            mUserBalanceTv.setText(CommonUtil.toTenThousandCount("" + event.userPBAccountBalance));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarQuee(MarQueeEvent event) {
        L.d(event.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDKCoin(AuctionDKCoinEvent event) {
        setReportId("P_TALVIFEN0013");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuctionInfo(AuctionInfoEvent event) {
        L.d("拍卖场次" + event.auctionId + "出价人数" + event.auctionUserCount + "观看人数" + event.lookerUserCount);
        // Events for other auctions are ignored, and zero counts are skipped so the last known
        // numbers stay.
        if (mBaseAuctionPresenter.getAuctionDetail() != null && mBaseAuctionPresenter.getAuctionDetail().auctionInfo != null && event.auctionId == mBaseAuctionPresenter.getAuctionDetail().auctionInfo.auctionId) {
            if (event.lookerUserCount != 0) {
                mBrowseCounts.setText(event.lookerUserCount + "次围观");
            }
            if (event.auctionUserCount != 0) {
                mAuctionOfferCounts.setText(event.auctionUserCount + "人出价");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuctionInfoRes(AuctionOfferEvent event) {
        L.d(event.toString());
        // Records the next auction id on the cached detail; showAuctionEndDialog and toNextAuction
        // consult the presenter's next id.
        if (event.nextAuctionId != 0 && event.auctionId == auctionId && mBaseAuctionPresenter.getAuctionDetail() != null) {
            mBaseAuctionPresenter.getAuctionDetail().auctionInfo.nextAuctionId = event.nextAuctionId;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuctionStart(AuctionStartEvent event) {
        // The start event sets the end time and stamps sendTime with estimated server time, so the
        // countdown check in setAuctionDetail passes while the end is still ahead.
        if (event.auctionId == auctionId) {
            mBaseAuctionPresenter.getAuctionDetail().auctionInfo.endTime = event.endTime;
            mBaseAuctionPresenter.getAuctionDetail().sendTime = System.currentTimeMillis()+localTimeDifference;
            // This re-renders only if the cached status was not already playing.
            setRefreshStatus(C.auctionStatus_playing, true);
        }
    }

    protected void showAuctionEndDialog() {
        setReportId("P_TALVIFEN0012");
        // The end dialog is never shown on top of the success dialog.
        if (auctionSuccessDialog != null && auctionSuccessDialog.isShowing()) {
            return;
        }
        if (endAuctionDialog == null) {
            endAuctionDialog = new EndAuctionTipsDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toNextAuction();
                    if (mBaseAuctionPresenter.getNextAuctionId() != 0) {
                        setReportId("A_TALVIFEN0012000055");
                    } else {
                        setReportId("A_TALVIFEN0012000054");
                    }
                }
            });
        }
        // The dismiss listener is set again on every call, replacing the earlier one.
        endAuctionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setReportId("A_TALVIFEN0012000053");
            }
        });
        // The button reads "next" only when a next auction id is known; otherwise it just
        // confirms.
        endAuctionDialog.setConfirmContent(mBaseAuctionPresenter.getNextAuctionId() != 0 ? "下一场" : "确定");
        if (!endAuctionDialog.isShowing())
            endAuctionDialog.show();
    }

    /**
     * Updates the cached status and re-renders only when it actually changes, so repeated events
     * cannot re-open the end dialog.
     */
    protected void setRefreshStatus(int status, boolean isNeedShowEndDialog) {
        if (mBaseAuctionPresenter.getAuctionDetail() != null && mBaseAuctionPresenter.getAuctionDetail().auctionInfo != null) {
            if (status != mBaseAuctionPresenter.getAuctionDetail().auctionInfo.status) {
                mBaseAuctionPresenter.getAuctionDetail().auctionInfo.status = status;
                setAuctionDetail(mBaseAuctionPresenter.getAuctionDetail(), isNeedShowEndDialog);
            }
        }
    }

    protected void showAuctionSuccessDialog(AuctionInfo auctionInfo) {
        mCountdownView.allShowZero();
        setReportId("P_TALVIFEN0014");
        if (auctionSuccessDialog == null) {
            // The dialog is built with the auctionInfo of the first call, and later calls reuse
            // that instance.
            auctionSuccessDialog = new AuctionSuccessTipsDialog(this, auctionInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/order/auction/list").navigation();
                    setReportId("A_TALVIFEN0014000056");
                }
            });
        }

        if (!auctionSuccessDialog.isShowing()) {
            auctionSuccessDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the screen also tears down the shared auction socket and the EventBus
        // subscription.
        AuctionWebSocketManager.getInstance().destroyWebSocket();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns false while either result dialog is on screen, for subclasses to check before
     * opening another dialog.
     */
    protected boolean enableShowDialog() {
        if (auctionSuccessDialog != null && auctionSuccessDialog.isShowing())
            return false;
        if (endAuctionDialog != null && endAuctionDialog.isShowing()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so it can complete share flows started from the toolbar.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends an event tagged with the auction class, id, goods id and goods name; events fired
     * before the detail has loaded are dropped.
     */
    public void setReportId(String reportId) {
        if (mBaseAuctionPresenter == null || mBaseAuctionPresenter.getAuctionDetail() == null) {
            return;
        }
        AuctionDetail auctionDetail = mBaseAuctionPresenter.getAuctionDetail();
        if (auctionDetail == null) {
            return;
        }
        String[] keys = {"auction_class", "auction_id", "goods_id", "goods_name"};
        String[] values = {auctionDetail.auctionInfo.auctionClass + "", auctionDetail.auctionInfo.auctionId + "",
                auctionDetail.auctionInfo.goodsId, auctionDetail.auctionInfo.goodsName};
        TalvifenEventReporter.getInstance().report(reportId, keys, values);
    }

}
