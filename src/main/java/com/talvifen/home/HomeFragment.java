/*
 * Builds the home screen: a pull-to-refresh page with a banner carousel, a scrolling marquee of
 * recent winning bids, one featured auction card (or a new-user promo card with its own
 * countdown), three shortcut buttons, and a tab strip over a pager of auction lists. initData
 * drives each load: HomePresenter fetches banner, marquee and user info, and answers through the
 * HomeContract.View callbacks below. The user-info answer decides whether the new-user card or the
 * featured auction is shown. renderHotAuction records the shown auction's id in the presenter and
 * starts polling for it. Lifecycle hooks start and stop the carousel and marquee animations, and
 * EventBus events react to login, logout, guide and tab reselection.
 */
package com.talvifen.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.R;
import com.talvifen.auth.dto.UserInfoDto;
import com.talvifen.common.H5Url;
import com.talvifen.common.UserManager;
import com.talvifen.common.buriedpoint.TalvifenEventReporter;
import com.talvifen.home.entity.HomeMarqueeInfo;
import com.talvifen.home.entity.HotAuctionInfo;
import com.talvifen.home.event.HomeGuidEvent;
import com.talvifen.home.event.HomeTabReselectedEvent;
import com.talvifen.home.event.LoginSuccessEvent;
import com.talvifen.home.event.LogoutEvent;
import com.talvifen.home.mvp.HomeContract;
import com.talvifen.home.mvp.HomePresenter;
import com.talvifen.home.view.NoviceGuideFragment;
import com.talvifen.home.view.WXPBTipsDialog;
import com.talvifen.login.MainLoginFragment;
import com.talvifen.login.PhoneLoginFragment;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.talvifen.ui.view.LoopSwitchView;
import com.talvifen.urlrouter.ActivityUrl;
import com.talvifen.util.BusinessUtil;
import com.talvifen.util.SpanUtils;
import com.talvifen.view.TagSpan;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.framework.CommonFragment;
import com.zenderen.android.log.L;
import com.zenderen.android.ui.ViewPagerFixed;
import com.zenderen.android.ui.banner.AutoScrollViewPager;
import com.zenderen.android.ui.banner.BannerInfo;
import com.zenderen.android.ui.banner.BannerPageAdapter;
import com.zenderen.android.ui.countdown.CountdownView;
import com.zenderen.android.ui.smartrefresh.SmartRefreshLayout;
import com.zenderen.android.ui.smartrefresh.api.RefreshHeader;
import com.zenderen.android.ui.smartrefresh.api.RefreshLayout;
import com.zenderen.android.ui.smartrefresh.listener.SimpleMultiPurposeListener;
import com.zenderen.android.util.Check;
import com.zenderen.android.util.C;
import com.zenderen.android.util.CommonUtil;
import com.zenderen.android.util.OnSingleClickListener;
import com.zenderen.android.util.ScreenUtil;
import com.rd.PageIndicatorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends CommonFragment implements HomeContract.View {

    /**
     * Created lazily by initPresenter, which initView calls first; initData skips all loading
     * while this is still null.
     */
    HomePresenter presenter;
    @BindView(R.id.ptrLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.loopView)
    LoopSwitchView loopView;

    @BindView(R.id.banner)
    AutoScrollViewPager banner;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    /**
     * Replaced with a new adapter each time a non-empty banner list arrives.
     */
    BannerPageAdapter bannerAdapter;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPagerTab)
    ViewPagerFixed viewPager;
    @BindView(R.id.app_bar_topic)
    AppBarLayout appBarTopic;
    @BindView(R.id.toolbar_layout_topic)
    CollapsingToolbarLayout toolbarLayoutTopic;


    /**
     * Pages of the tab pager; initView needs at least HomeContract.tabTitles.length pages, because
     * it styles each of those tabs through getTabAt(i).
     */
    HomeTabPagerAdapter tabPagerAdapter;

    /**
     * Passes an empty argument Bundle; the fragment reads nothing from it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Used here only to report the page-view event once arguments are read.
     */
    @Override
    protected void getIntentInfo() {
        TalvifenEventReporter.getInstance().report("P_TALVIFEN0002");
    }

    @Override
    protected boolean needShowToolbar() {
        return false;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.app_fragment_home;
    }

    /**
     * Wires the pager to the tab strip, gives every tab a custom view of equal width, then selects
     * the first tab.
     */
    @Override
    protected void initView() {
        initPresenter();
        tabPagerAdapter = new HomeTabPagerAdapter(getChildFragmentManager());

        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        //tab 居中显示
        int tabWidth = (ScreenUtil.getScreenWidth(context) - CommonUtil.dpToPx(context, 30)) / 3;
        // Tab width is a third of the screen minus 30dp of margin, whatever the title count; e.g.
        // a 1080px screen at density 3 gives (1080 - 90) / 3 = 330px per tab.
        for (int i = 0; i < HomeContract.tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = View.inflate(context, R.layout.item_tab_home_category, null);
            TextView tvTabName = view.findViewById(R.id.tv_tab_name);
            tvTabName.setText(HomeContract.tabTitles[i]);
            tab.setCustomView(view);
            ViewGroup.LayoutParams layoutParams = tab.getCustomView().getLayoutParams();
            layoutParams.width = tabWidth;
            tab.getCustomView().setLayoutParams(layoutParams);
        }
        // setupWithViewPager has usually selected tab 0 already, so this call tends to arrive as a
        // reselect; onTabReselected handles position 0 for that case.
        selectTab(0);
    }


    /**
     * Selects the first tab again the first time the fragment is shown to the user.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        selectTab(0);
    }

    /**
     * Resumes the marquee whenever the fragment becomes visible; onUserInvisible pauses it, so it
     * does not flip while hidden.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (loopView != null) {
            loopView.startFlipping();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (loopView != null) {
            loopView.stopFlipping();
        }
    }

    /**
     * Marks both the tab and its custom view selected, then moves the pager; null checks guard a
     * position beyond the tab count, but the pager is moved in either case.
     */
    private void selectTab(int position) {
        if (tabLayout.getTabAt(position) != null) {
            tabLayout.getTabAt(position).select();
            if (tabLayout.getTabAt(position).getCustomView() != null) {
                tabLayout.getTabAt(position).getCustomView().setSelected(true);
            }
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Runs on first load, on every pull-to-refresh and after login; each presenter response later
     * ends the refresh spinner through its callback.
     */
    @Override
    protected void initData() {
        if (presenter != null) {
            presenter.retrieveHomeBanner();
            presenter.retrieveHomeMarqueeInfo();
            // Cancels the subscription left by the last pollHotAuctionInfo call, so a
            // refresh does not leave the old one running beside the new one started in
            // renderHotAuction.
            if (presenter.hotPollDisposable != null && !presenter.hotPollDisposable.isDisposed()) {
                presenter.hotPollDisposable.dispose();
            }
            // Its answer, in onRetrieveUserInfoAnother or the failure callback, chooses between
            // the new-user card and fetching the featured auction.
            presenter.retrieveUserInfoAnother();
            // Tells the tab pages to reload, using the auction type held in
            // BusinessUtil.selectedTabType.
            EventBus.getDefault().post(new HomeTabReselectedEvent(BusinessUtil.selectedTabType));
        }
    }

    @Override
    protected void initListener() {
        // Keeps the custom tab views styled, BusinessUtil.selectedTabType in step with the
        // selected tab, and reports a click event per tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // selectedTabType is shared static state; initData and the tab pages read it to
                // know which auction type is current.
                BusinessUtil.selectedTabType = BusinessUtil.getAuctionTypeByTabPos(tabLayout.getSelectedTabPosition());
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_name)).setTextColor(ContextCompat.getColor(context, R.color.white));
                    tab.getCustomView().setBackgroundResource(R.drawable.ic_home_tab_bg);
                    viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                }
                // Only positions 0 to 2 have an event id; any other position reports an empty id.
                String eventId = "";
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        eventId = "A_TALVIFEN0002000009";
                        break;
                    case 1:
                        eventId = "A_TALVIFEN0002000010";
                        break;
                    case 2:
                        eventId = "A_TALVIFEN0002000011";
                        break;
                }
                TalvifenEventReporter.getInstance().report(eventId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_name)).setTextColor(ContextCompat.getColor(context, R.color.c333333));
                    tab.getCustomView().setBackgroundResource(R.drawable.bg_home_tab_noraml);
                }
            }

            // Fires when the already-selected tab is tapped again or selected again in code.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                L.d("onTabReselected");
                BusinessUtil.selectedTabType = BusinessUtil.getAuctionTypeByTabPos(tabLayout.getSelectedTabPosition());
                // Posts the reload event only when the pager already shows this tab, so a reselect
                // during a page change does not reload the wrong list.
                if (viewPager.getCurrentItem() == tabLayout.getSelectedTabPosition()) {
                    EventBus.getDefault().post(new HomeTabReselectedEvent(BusinessUtil.selectedTabType));
                }
                // Tab 0 may become selected before onTabSelected runs, as at startup, so it gets
                // its selected style here.
                if (tab.getPosition() == 0 && tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_name)).setTextColor(ContextCompat.getColor(context, R.color.white));
                    tab.getCustomView().setBackgroundResource(R.drawable.ic_home_tab_bg);
                    viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                }
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Styles the newly shown page's tab; the old tab is restyled by onTabUnselected
                // because setupWithViewPager keeps the tab selection in step with the pager.
                if (tabLayout.getTabAt(position) != null && tabLayout.getTabAt(position).getCustomView() != null) {
                    ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tv_tab_name)).setTextColor(ContextCompat.getColor(context, R.color.white));
                    tabLayout.getTabAt(position).getCustomView().setBackgroundResource(R.drawable.ic_home_tab_bg);
                }

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The marquee stops as soon as the header is pulled; onRetrieveHomeMarqueeInfo restarts it
        // after the reload.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Only a drag by the user stops it; header movement while the header settles back
                // leaves the marquee running.
                if (isDragging) {
                    if (loopView != null) {
                        loopView.stopFlipping();
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (loopView != null) {
                    loopView.stopFlipping();
                }
                // Reloads all sections; each presenter callback calls finishRefresh, so the first
                // answer to arrive closes the header.
                initData();
            }
        });

        // Both web shortcuts cast the host activity to MainActivity, so they need this fragment to
        // live in MainActivity.
        layoutSignin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClicked(View v) {
                if (getActivity() != null) {
                    TalvifenWebViewFragment.startInMainActivity((MainActivity) getActivity(), H5Url.sign);
                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0002000006");
                }
            }
        });

        layoutGet.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClicked(View v) {
                if (getActivity() != null) {
                    TalvifenWebViewFragment.startInMainActivity((MainActivity) getActivity(), H5Url.convert);
                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0002000005");
                }
            }
        });

        // Unlike the two web shortcuts, this one navigates through ARouter without checking for an
        // attached activity.
        layoutCharge.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClicked(View v) {
                TalvifenEventReporter.getInstance().report("A_TALVIFEN0002000004");
                ARouter.getInstance().build(ActivityUrl.Recharge.HOME).navigation();
            }
        });
    }

    /**
     * Idempotent: a second call keeps the existing presenter and its polling state.
     */
    @Override
    public void initPresenter() {
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
    }

    /**
     * After login, reloads the page, posts another tab-reload event for the current tab, closes
     * any login screens still stacked in MainActivity, and may show the WeChat tips dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @MainThread
    public void onEventMainThread(LoginSuccessEvent e) {
        initData();
        EventBus.getDefault().post(new HomeTabReselectedEvent(BusinessUtil.getAuctionTypeByTabPos(tabLayout.getSelectedTabPosition())));
        // Removes the phone-login and main-login fragments by their simple class names, which are
        // the tags used here to find them.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).removeFragment(PhoneLoginFragment.class.getSimpleName());
            ((MainActivity) getActivity()).removeFragment(MainLoginFragment.class.getSimpleName());
        }
        // The tips dialog shows only for a logged-in user whose wxNews field is non-empty.
        if (UserManager.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(UserManager.getInstance().getUser().wxNews)) {
                showWxpbTips();
            }
        }
    }

    @BindView(R.id.img_hot)
    ImageView imgHot;
    @BindView(R.id.tv_hot_name)
    TextView tvHotName;
    @BindView(R.id.tv_market_price)
    TextView tvMarketPrice;
    @BindView(R.id.tv_hot_price)
    TextView tvHotPrice;
    @BindView(R.id.tv_price_desc)
    TextView tvPriceDesc;
    @BindView(R.id.layout_hot)
    LinearLayout layoutHot;
    @BindView(R.id.countdownView)
    CountdownView countdownView;
    @BindView(R.id.tv_hot_duration)
    TextView tvHotDurationDesc;
    @BindView(R.id.layout_hot_real2)
    FrameLayout layoutHotReal;
    @BindView(R.id.btn_goto)
    Button btnGoto;

    /**
     * Resets guideShown so the next user to log in can see the novice guide again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @MainThread
    public void onLogout(LogoutEvent e) {
        guideShown = false;
    }

    /**
     * Makes the novice guide appear at most once between two logouts, however many HomeGuidEvents
     * arrive.
     */
    private boolean guideShown = false;

    /**
     * Shows the novice guide once, when the current user is not marked a beginner and has a
     * nonzero beginnerPrizeNums.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @MainThread
    public void onEventMainThread(HomeGuidEvent e) {
        if (!guideShown) {
            // guideShown is set only when the guide is actually shown, so a later event can still
            // show it once the user qualifies.
            if (!UserManager.getInstance().getUser().beginner && UserManager.getInstance().getUser().beginnerPrizeNums != 0) {
                guideShown = true;
                showNoviceGuide();
            }
        }
    }

    private void showWxpbTips() {
        //埋点上报
        TalvifenEventReporter.getInstance().report("P_TALVIFEN0059");
        new WXPBTipsDialog(getContext()).show();
    }

    /**
     * Reports the page event, then asks MainActivity to show the guide under its simple class name
     * as tag.
     */
    private void showNoviceGuide() {
        //埋点上报
        TalvifenEventReporter.getInstance().report("P_TALVIFEN0045");
        NoviceGuideFragment fragment = new NoviceGuideFragment();
        fragment.setMainActivity((MainActivity) getActivity());
        ((MainActivity) getActivity()).showFragment(fragment, NoviceGuideFragment.class.getSimpleName());
    }


    /**
     * Ends the refresh; when Check.isNull is false for the list, rebuilds the carousel with a new
     * adapter and starts auto-scrolling it.
     */
    @Override
    public void onRetrieveHomeBanner(final List<BannerInfo> banners) {
        refreshLayout.finishRefresh();
        if (!Check.isNull(banners)) {
            // The click handler looks up the tapped position in the banners list captured here, so
            // each adapter opens links from its own list.
            bannerAdapter = new BannerPageAdapter(context, banners, new BannerPageAdapter.OnBannerItemClick() {
                @Override
                public void onBannerItemClick(int position) {
                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0002000003");
                    //跳转
                    BusinessUtil.bannerNavigator(context, banners.get(position).url);
                }
            });
            banner.setAdapter(bannerAdapter);
            // Keeps the dot indicator in step with the carousel's current item; both views are
            // checked because this can fire after the views are released.
            banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (pageIndicatorView != null && banner != null) {
                        pageIndicatorView.setSelection(banner.getCurrentItem());
                    }
                }
            });
            bannerAdapter.notifyDataSetChanged();
            // Restarted on each load; onPause stops it and onResume starts it again without an
            // argument.
            banner.startAutoScroll(100);
        }
    }

    @Override
    public void onRetrieveHomeBannerFailed() {
        refreshLayout.finishRefresh();
    }

    /**
     * Fills the featured auction card and starts polling for that auction; on null info or a null
     * auctionInfo, hides the card and starts no poll.
     */
    private void renderHotAuction(final HotAuctionInfo hotInfo) {
        if (hotInfo != null && hotInfo.auctionInfo != null) {
            // Stored first so the polling below and retrieveHotAuction both use this
            // auction's id.
            presenter.lastHotId = hotInfo.auctionInfo.auctionId;
            // Only the dark auction class shows the user's own bid; every other class, including
            // the default branch, shows the current price.
            switch (hotInfo.auctionInfo.auctionClass) {
                case C.auctionType_free:
                    tvPriceDesc.setText("当前价：");
                    tvHotPrice.setText(hotInfo.auctionInfo.currentPrice);
                    break;
                case C.auctionType_dark:
                    tvPriceDesc.setText("我的出价：");
                    // A bid of 0 or less shows "?"; e.g. myAuctionPrice 150 shows "150".
                    long myPrice = hotInfo.myAuctionPrice;
                    tvHotPrice.setText(myPrice > 0 ? myPrice + "" : "?");
                    break;
                default:
                    tvPriceDesc.setText("当前价：");
                    tvHotPrice.setText(hotInfo.auctionInfo.currentPrice);
                    break;
            }
            layoutHot.setVisibility(View.VISIBLE);
            layoutNewer.setVisibility(View.GONE);
            ImageLoader.load(imgHot, CommonUtil.parseImageUrl(hotInfo.auctionInfo.defaultGoodsImage), ImageLoader.newDefaultCenterCropRoundConner());
            String typeName = BusinessUtil.getAuctionTypeName(hotInfo.auctionInfo.auctionClass);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(typeName);
            // Draws the auction type name as a tag over its own characters; two spaces and the
            // goods name follow it.
            TagSpan span = new TagSpan(hotInfo.auctionInfo.auctionClass, CommonUtil.spToPx(context, 10), 6, 0);
            spannableStringBuilder.setSpan(span, 0, typeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("  ");
            spannableStringBuilder.append(CommonUtil.isNull(hotInfo.auctionInfo.goodsName));

            tvHotName.setText(spannableStringBuilder);
            // setFlags replaces every paint flag with these two, giving antialiased strike-through
            // text for the market price.
            tvMarketPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvMarketPrice.setText(hotInfo.auctionInfo.marketPrice);
            // Picks the countdown from the server's sendTime, not the device clock; statuses not
            // listed here leave the countdown and label untouched.
            switch (hotInfo.auctionInfo.status) {
                case C.auctionStatus_not_begin:
                    // Starts only if the auction is still ahead of the server time; e.g. sendTime
                    // 1000 and startTime 61000 count down 60000.
                    if (hotInfo.sendTime < hotInfo.auctionInfo.startTime) {
                        countdownView.start(hotInfo.auctionInfo.startTime - hotInfo.sendTime);
                    }
                    tvHotDurationDesc.setText("距开始");
                    break;
                case C.auctionStatus_playing:
                    // Needs an end after both the start and the server time; e.g. startTime 0,
                    // endTime 90000, sendTime 30000 count down 60000.
                    if (hotInfo.auctionInfo.endTime > hotInfo.auctionInfo.startTime && hotInfo.auctionInfo.endTime > hotInfo.sendTime) {
                        countdownView.start(hotInfo.auctionInfo.endTime - hotInfo.sendTime);
                    }
                    tvHotDurationDesc.setText("距结束");
                    break;
                // For finished and dismissed auctions the clock shows zero and the duration label
                // keeps its previous text.
                case C.auctionStatus_done:
                    countdownView.allShowZero();
                    break;
                case C.auctionStatus_dismissed:
                    countdownView.allShowZero();
                    break;
            }
            // The card and the button both open the detail screen for this auction class, passing
            // auctionId; only the button also reports an event.
            layoutHotReal.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClicked(View v) {
                    ARouter.getInstance().build(BusinessUtil.getAuctionTypeUrl(hotInfo.auctionInfo.auctionClass))
                            .withLong("auctionId", hotInfo.auctionInfo.auctionId)
                            .navigation();
                }
            });
            btnGoto.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClicked(View v) {

                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0002000008", new String[]{"auction_class", "auction_id", "goods_id", "goods_name"}, new String[]{hotInfo.auctionInfo.auctionClass + "", hotInfo.auctionInfo.auctionId + "", hotInfo.auctionInfo.goodsId + "", hotInfo.auctionInfo.goodsName});
                    ARouter.getInstance().build(BusinessUtil.getAuctionTypeUrl(hotInfo.auctionInfo.auctionClass))
                            .withLong("auctionId", hotInfo.auctionInfo.auctionId)
                            .navigation();
                }
            });
            if (presenter != null) {
                // Polls for updates of the auction just shown.
                presenter.pollHotAuctionInfo(presenter.lastHotId);
            }
        } else {
            // The new-user card is not touched here; it stays as onRetrieveUserInfoAnother left
            // it.
            layoutHot.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the marquee from at most homeMarqueeInfo.max entries and restarts flipping when it
     * has any child views.
     */
    @Override
    public void onRetrieveHomeMarqueeInfo(HomeMarqueeInfo homeMarqueeInfo) {
        refreshLayout.finishRefresh();
        if (homeMarqueeInfo != null && !Check.isNull(homeMarqueeInfo.list)) {
            loopView.stopFlipping();
            loopView.removeAllViews();
            // Caps the entries at the server maximum; e.g. max 5 with 8 entries builds 5 views,
            // max 10 with 3 entries builds 3, and a max of 0 or less builds none.
            int maxSize = Math.min(homeMarqueeInfo.max, homeMarqueeInfo.list.size());
            for (int i = 0; i < maxSize; i++) {
                View view = View.inflate(context, R.layout.item_home_loop_text, null);
                AppCompatTextView textView = view.findViewById(R.id.text);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Builds one winner line from nickname, price and goods name; SpanUtils then
                // colours the price text inside it.
                String text = "恭喜" + homeMarqueeInfo.list.get(i).nickname + "以" + homeMarqueeInfo.list.get(i).price + "元拍下" + homeMarqueeInfo.list.get(i).goodsName;
                SpanUtils.setSelectTextColor(textView, text, new String[]{homeMarqueeInfo.list.get(i).price + ""});
                //实现文本自动大小功能
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 10, 12, 1, TypedValue.COMPLEX_UNIT_SP);
                // Text shrinks uniformly from 12sp down to 10sp in 1sp steps, so a long line fits
                // on one row before it is cut with an ellipsis.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                loopView.addView(view);
            }
        }
        // On an empty or null answer the old views are not removed, so the previous entries start
        // flipping again.
        loopView.setInterval(3);
        if (loopView.getChildCount() > 0) {
            loopView.startFlipping();
        }
    }

    /**
     * Also reached from each presenter answer for the featured auction.
     */
    @Override
    public void onRetrieveHotAuctionInfo(HotAuctionInfo hotAuctionInfo) {
        refreshLayout.finishRefresh();
        renderHotAuction(hotAuctionInfo);
    }

    /**
     * layoutHot is checked because this can run after the views are released.
     */
    @Override
    public void onRetrieveHotAuctionInfoFailed() {
        refreshLayout.finishRefresh();
        if (layoutHot != null) {
            layoutHot.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.img_newer)
    ImageView imgNewer;
    @BindView(R.id.layout_newer)
    FrameLayout layoutNewer;
    @BindView(R.id.countdown)
    CountdownView countdownNewer;

    /**
     * A positive newUserWithinOneDayRemainTime shows the new-user promo card with a countdown in
     * place of the featured auction; otherwise it falls back to the featured auction.
     */
    @Override
    public void onRetrieveUserInfoAnother(UserInfoDto userInfoDto) {
        if (userInfoDto != null && userInfoDto.newUserWithinOneDayRemainTime > 0) {
            layoutHot.setVisibility(View.GONE);
            layoutNewer.setVisibility(View.VISIBLE);
            // Any exception from loading the animated GIF is printed and the rest of the card
            // setup still runs.
            try {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_placeholder);
                options.error(R.drawable.ic_placeholder_error);
                options.fallback(R.drawable.ic_placeholder_error);
                options.fitCenter()
                        .skipMemoryCache(false)
                        .disallowHardwareConfig()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(imgNewer.getContext())
                        .applyDefaultRequestOptions(options)
                        .asGif()
                        .load(R.drawable.bg_home_new_user_ad)
                        .into(imgNewer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the new-user countdown ends, the promo card hides and the featured auction is
            // fetched in its place.
            countdownNewer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    layoutNewer.setVisibility(View.GONE);
                    retrieveHotAuction();
                }
            });
            // Counts down the remaining time exactly as the server sent it.
            countdownNewer.start(userInfoDto.newUserWithinOneDayRemainTime);
            imgNewer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClicked(View v) {
                    TalvifenEventReporter.getInstance().report("A_TALVIFEN0002000155");
                    ARouter.getInstance().build(ActivityUrl.Auction.Activity.NEW_USER).navigation();
                }
            });
        } else {
            // A null answer or a remaining time of 0 or less takes the same path as a failed
            // request.
            onRetrieveUserInfoAnotherFailure();
        }
    }

    /**
     * Uses presenter.lastHotId, set by the last renderHotAuction call, so a reload asks about the
     * auction shown before.
     */
    private void retrieveHotAuction() {
        if (presenter != null) {
            presenter.retrieveHotAuctionInfo(presenter.lastHotId);
        }
    }

    /**
     * Shows the featured-auction area before any data arrives; renderHotAuction hides it again if
     * the answer has no auction.
     */
    @Override
    public void onRetrieveUserInfoAnotherFailure() {
        layoutHot.setVisibility(View.VISIBLE);
        layoutNewer.setVisibility(View.GONE);
        retrieveHotAuction();
    }

    /**
     * Restarts the animations that onPause stops, and registers for EventBus events.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoScroll();
        }
        if (loopView != null) {
            loopView.startFlipping();
        }
        // Registered only when not already registered, because onResume runs many times while the
        // view lives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoScroll();
        }
        if (loopView != null) {
            loopView.stopFlipping();
        }
    }

    /**
     * Unregisters with the view's end; the next onResume registers again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The three shortcut areas bound here get their click handlers in initListener.
     */
    @BindView(R.id.layout_signin)
    RelativeLayout layoutSignin;

    @BindView(R.id.img_signin)
    ImageView imgSignin;
    @BindView(R.id.tv_signin)
    TextView tvSignin;
    @BindView(R.id.layout_get)
    RelativeLayout layoutGet;
    @BindView(R.id.img_get)
    ImageView imgGet;
    @BindView(R.id.tv_get)
    TextView tvGet;
    @BindView(R.id.layout_charge)
    RelativeLayout layoutCharge;
}
