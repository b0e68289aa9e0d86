/*
 * Exercises the home tab of MainActivity against the test server's backend. It covers the banner,
 * the marquee, the hot-auction card with its countdown and the new-user card that gives way to it,
 * pull-to-refresh, loading with the server unreachable, and the category halls with their empty,
 * error and polling states. Each test logs in through startHome and changes server.backend while
 * holding its lock. It then lets time pass with settle and checks the views and the intents the
 * app started. tapHall and started wrap the two steps most tests repeat: selecting a hall tab and
 * reading the screen a tap opened.
 */
package com.talvifen.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.backend.Backend;
import com.talvifen.ui.auction.NoPoundageAuctionDetailActivity;
import com.talvifen.ui.auction.NormalAuctionDetailActivity;
import com.talvifen.ui.auction.SecretlyAuctionDetailActivity;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.http.LocalServerInterceptor;
import com.zenderen.android.ui.StateView;
import com.zenderen.android.ui.banner.BannerInfo;
import com.zenderen.android.ui.smartrefresh.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Logs in as MAIN_USER before launching, so the main screen opens logged in; page 0 of the tab
     * pager adapter must be the HomeFragment for the cast to hold.
     */
    private HomeFragment startHome() {
        logIn(MAIN_USER);
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return (HomeFragment) main.tabPagerAdapter.getItem(0);
    }

    /** Taps a category tab of the home page and returns the hall under it. */
    private static MarketFragment tapHall(HomeFragment home, int tab) {
        ((ViewGroup) home.tabLayout.getChildAt(0)).getChildAt(tab).performClick();
        // Gives the tab click and the hall's first load 800 ms to finish, because callers read the
        // returned fragment's recyclerView straight away.
        settle(800);
        // Relies on the tab strip's child index and the pager adapter's page index naming the same
        // hall.
        return (MarketFragment) home.tabPagerAdapter.getItem(tab);
    }

    /** The loading, empty or error text shown over a fragment's content, null when none is. */
    private static TextView shownState(View root) {
        // Scans only the direct children of root, so a StateView nested deeper is not found.
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View state = ((ViewGroup) root).getChildAt(i);
            // The loop condition carries the StateView and visibility checks, so for any other
            // child, or a hidden StateView, the inner loop ends at once with j = 0; otherwise at
            // most the first three children are tried and the first visible one is returned as a
            // TextView.
            for (int j = 0; state instanceof StateView && state.getVisibility() == View.VISIBLE && j < 3; j++) {
                if (((ViewGroup) state).getChildAt(j).getVisibility() == View.VISIBLE) {
                    return (TextView) ((ViewGroup) state).getChildAt(j);
                }
            }
        }
        // Null means no visible StateView has a visible state text; the empty and error tests use
        // this to tell that the list is back.
        return null;
    }

    /** The screen that the app asked to start after the route's interceptors ran. */
    private static Intent started() {
        // Waits 300 ms so the click's routing finishes first; getNextStartedActivity also takes
        // the intent off the shadow's queue, so each call sees only the next start.
        settle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannerMarqueeHotAuctionWithCountdownAndTabsAndPullToRefreshLoadsAgain() {
        HomeFragment home = startHome();
        View root = home.getView();
        assertEquals(2, home.banner.getAdapter().getCount());
        assertEquals(4, home.loopView.getChildCount());
        assertEquals("恭喜竞拍达人以2.0元拍下智能手机 128G", text(home.loopView.getChildAt(0), R.id.text));
        assertEquals("特惠拍场  智能手机 128G", text(root, R.id.tv_hot_name));
        assertEquals("3.0", text(root, R.id.tv_hot_price));
        // the hot auction's round corners stay its own
        assertTrue(ImageLoader.default_options.getTransformations().get(Bitmap.class) instanceof CenterCrop);
        assertEquals("距结束", text(root, R.id.tv_hot_duration));
        // The countdown is read, 1100 ms pass (just over one second), and it is read again; a
        // changed text shows it ticks.
        String left = text(root, R.id.countdownView);
        settle(1100);
        assertNotEquals(left, text(root, R.id.countdownView));
        assertEquals("免手续费", text(home.tabLayout.getTabAt(1).getCustomView(), R.id.tv_tab_name));

        // Every read and write of server.backend in these tests is done while holding its monitor.
        synchronized (server.backend) {
            server.backend.banners.add(new BannerInfo());
        }
        // One extra banner on the server must turn the two shown into 3 after the pull, and
        // RefreshState.None shows the header closed again once the reload finished.
        drag(home.refreshLayout, 600);
        settle(500);
        assertEquals(3, home.banner.getAdapter().getCount());
        assertEquals(RefreshState.None, home.refreshLayout.getState());
    }

    @Test
    public void homeShowsTheCachedHomeDataWhenTheServerCannotBeReached() {
        // The first launch loads the home once with the server reachable; only after that is the
        // app pointed away from it.
        startHome();
        // Points LocalServerInterceptor at port 1 on the loopback address, which these tests use
        // as the unreachable server, so the second launch must fill the home without a response.
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:1");
        HomeFragment home = (HomeFragment) launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .tabPagerAdapter.getItem(0);
        settle(500);
        assertEquals(2, home.banner.getAdapter().getCount());
        assertEquals(4, home.loopView.getChildCount());
        assertEquals("特惠拍场  智能手机 128G", text(home.getView(), R.id.tv_hot_name));
    }

    @Test
    public void hotCardPollsForTheNextHotAuctionOnceItsOwnEndsAndOpensItByItsClass() {
        HomeFragment home = startHome();
        synchronized (server.backend) {
            // Setting end to now and calling tick ends auction 1002, the hot auction from the
            // first test; the card must then have fetched the next one within the 5500 ms below.
            server.backend.auction(1002).end = System.currentTimeMillis();
            server.backend.tick();
        }
        settle(5500);
        View root = home.getView();
        assertEquals("比价捡漏  平板电脑 10英寸", text(root, R.id.tv_hot_name));
        assertEquals("我的出价：", text(root, R.id.tv_price_desc));
        // The next hot auction is of the sealed class, whose card hides the price as "?" and swaps
        // the price label.
        assertEquals("?", text(root, R.id.tv_hot_price));
        root.findViewById(R.id.btn_goto).performClick();
        Intent opened = started();
        assertEquals(SecretlyAuctionDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The extra defaults to 0 when missing, so an intent without auctionId fails the
        // comparison.
        assertEquals(4001L, opened.getLongExtra("auctionId", 0));
    }

    @Test
    public void newUserCardGivesWayToTheHotAuctionWhenItsCountdownEnds() {
        synchronized (server.backend) {
            // Registration is put one DAY minus 4000 ms in the past. If the new-user card counts
            // down to a day after registration, as the 4000 ms settle below expects, it has about
            // 4 s left.
            server.backend.accounts.get(10002).registered = System.currentTimeMillis() - Backend.DAY + 4000;
        }
        logIn(10002);
        HomeFragment home = (HomeFragment) launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .tabPagerAdapter.getItem(0);
        assertEquals(View.VISIBLE, home.layoutNewer.getVisibility());
        assertEquals(View.GONE, home.layoutHot.getVisibility());
        settle(4000);
        assertEquals(View.GONE, home.layoutNewer.getVisibility());
        assertEquals("特惠拍场  智能手机 128G", text(home.getView(), R.id.tv_hot_name));
    }

    @Test
    public void hallOfEachClassListsItsAuctionsAndATapOpensTheDetailScreenOfThatClass() {
        HomeFragment home = startHome();
        // Parallel arrays indexed by tab: the first row's title, the detail activity for that
        // hall's class, and the auction id it must carry.
        String[] names = {"智能手机 128G", "扫地机器人", "平板电脑 10英寸"};
        Class<?>[] screens = {NormalAuctionDetailActivity.class, NoPoundageAuctionDetailActivity.class, SecretlyAuctionDetailActivity.class};
        long[] ids = {1002, 3002, 4001};
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = tapHall(home, tab).recyclerView;
            View first = list.getChildAt(0);
            assertEquals(names[tab], text(first, R.id.tv_title));
            assertEquals("竞拍中", text(first, R.id.tv_status));
            first.performClick();
            // started() takes each intent off the queue, so every iteration sees only the start
            // caused by its own tap.
            Intent opened = started();
            assertEquals(screens[tab].getName(), opened.getComponent().getClassName());
            assertEquals(ids[tab], opened.getLongExtra("auctionId", 0));
        }
        RecyclerView normal = ((MarketFragment) home.tabPagerAdapter.getItem(0)).recyclerView;
        assertEquals(2, normal.getAdapter().getItemCount());
        assertEquals("¥3.0", text(normal.getChildAt(0), R.id.tv_price));
    }

    @Test
    public void aHallRowWhoseCountdownGaveWayToAStartTimeKeepsIt() {
        RecyclerView list = tapHall(startHome(), 0).recyclerView;
        synchronized (server.backend) {
            // A start 10 s away puts the row for auction 1003 into its countdown state once the
            // hall's polling picks it up within 3500 ms.
            server.backend.auction(1003).start = System.currentTimeMillis() + 10000;
        }
        settle(3500);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.countdownView).getVisibility());
        // the start is put off by half an hour: the row shows its start time
        synchronized (server.backend) {
            // Pushing the start a further 30 minutes away makes the next poll replace the
            // countdown with a start time, whose text ends with the start marker.
            server.backend.auction(1003).start += 30 * Backend.MINUTE;
        }
        settle(3500);
        String startTime = text(list.getChildAt(1), R.id.tv_status);
        assertTrue(startTime.endsWith("开始"));
        // With the server then unreachable, 4000 ms of failed polling must leave that start-time
        // text exactly as it was.
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:1");
        settle(4000);
        assertEquals(startTime, text(list.getChildAt(1), R.id.tv_status));
    }

    @Test
    public void hallShowsTheEmptyStateAndItsPollingBringsAuctionsThatAppearLater() {
        Map<Long, Backend.Auction> seeded;
        synchronized (server.backend) {
            // Copies every auction in insertion order before removing those of class 4, which the
            // third hall (tab 2) lists, so they can be put back later.
            seeded = new LinkedHashMap<>(server.backend.auctions);
            server.backend.auctions.values().removeIf(a -> a.auctionClass == 4);
        }
        HomeFragment home = startHome();
        MarketFragment hall = tapHall(home, 2);
        assertEquals("暂无数据", shownState(hall.getView()).getText().toString());

        synchronized (server.backend) {
            // putAll puts the removed auctions back, and the rest again unchanged; the hall's
            // polling must hide the empty state and show them within 3000 ms.
            server.backend.auctions.putAll(seeded);
        }
        settle(3000);
        assertNull(shownState(hall.getView()));
        assertEquals("平板电脑 10英寸", text(hall.recyclerView.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void hallThatCannotLoadShowsTheErrorStateWhoseRetryLoadsAgain() {
        HomeFragment home = startHome();
        // Set before the hall is tapped, so the hall's first load fails and the error state shows.
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:1");
        MarketFragment hall = tapHall(home, 1);
        TextView error = shownState(hall.getView());
        assertEquals("加载失败，点击重试", error.getText().toString());

        // The app is pointed back at the test server before the error text is tapped, so the retry
        // succeeds within 800 ms.
        server.pointAppHere();
        error.performClick();
        settle(800);
        assertNull(shownState(hall.getView()));
        assertEquals("扫地机器人", text(hall.recyclerView.getChildAt(0), R.id.tv_title));
    }
}
