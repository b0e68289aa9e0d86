/*
 * Exercises the recent deals tab of the home screen: paging through sold auctions, loads that
 * fail, and reloading on a login event. Tests add sold auctions on the server with sold(), open
 * the tab with startRecentDeals, and read the rv_recently list inside the returned sl_refresh
 * layout.
 */
package com.talvifen.ui.recently;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.backend.Backend;
import com.talvifen.home.MainActivity;
import com.talvifen.home.event.LoginSuccessEvent;
import com.talvifen.ui.auction.NormalAuctionDetailActivity;
import com.zenderen.android.http.LocalServerInterceptor;
import com.zenderen.android.ui.StateView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecentlyTransactionFragmentTest extends AppTest {

    /** Starts the app logged in and taps the recent deals tab. */
    private View startRecentDeals() {
        logIn(MAIN_USER);
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The tab bar is the child at index 1 of the pager's parent, and tapping its third child
        // opens the recent deals tab. The method returns the refresh layout, from which the tests
        // reach the list and the StateView.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1);
        tabs.getChildAt(2).performClick();
        settle(300);
        return main.findViewById(R.id.sl_refresh);
    }

    private static StateView state(View deals) {
        // The StateView is the last child of the refresh layout's grandparent.
        ViewGroup root = (ViewGroup) deals.getParent().getParent();
        return (StateView) root.getChildAt(root.getChildCount() - 1);
    }

    /** Adds deals sold to the other bidder: the first ends at end, each next an hour earlier. */
    private void sold(int count, long end) {
        synchronized (server.backend) {
            // Ids are 7000 plus the map's size at each step. Prices run 100, 101 and so on, and
            // each end is an hour earlier than the one before: a count of 3 at end E gives E, E-1h
            // and E-2h. Each deal has status 2 with OTHER_USER as leader.
            Backend.Auction seeded = server.backend.auction(1000);
            for (int i = 0; i < count; i++) {
                Backend.Auction sold = new Backend.Auction();
                sold.id = 7000 + server.backend.auctions.size();
                sold.goods = seeded.goods;
                sold.status = 2;
                sold.leader = OTHER_USER;
                sold.price = 100 + i;
                sold.end = end - i * Backend.HOUR;
                server.backend.auctions.put(sold.id, sold);
            }
        }
    }

    @Test
    public void recentDealsListPullToRefreshAndLoadMoreToTheEnd() {
        synchronized (server.backend) {
            // Adds 21 deals, all ending an hour or more before auction 1000. The first page holds
            // 20 rows, one load-more reaches 25, and a second adds nothing because the end is
            // reached. A refresh goes back to 20 rows, and paging again gives 25.
            sold(21, server.backend.auction(1000).end - Backend.HOUR);
        }
        View deals = startRecentDeals();
        RecyclerView list = deals.findViewById(R.id.rv_recently);
        assertEquals(20, list.getAdapter().getItemCount());
        View latest = list.getChildAt(0);
        assertEquals("智能手机 128G", text(latest, R.id.tv_goods_name));
        assertEquals("竞拍达人", text(latest, R.id.tv_auction_success_name));
        assertEquals("￥2.0", text(latest, R.id.tv_current_price));

        pull(list, -600);
        assertEquals(25, list.getAdapter().getItemCount());
        pull(list, -600);
        assertEquals(25, list.getAdapter().getItemCount());

        pull(list, 600);
        assertEquals(20, list.getAdapter().getItemCount());
        pull(list, -600);
        assertEquals(25, list.getAdapter().getItemCount());
        // Scrolling to the top before tapping makes child 0 the first row; its auction button
        // opens NormalAuctionDetailActivity for auction 1001.
        list.scrollToPosition(0);
        settle(100);

        list.getChildAt(0).findViewById(R.id.tv_auction).performClick();
        settle(300);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NormalAuctionDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1001L, opened.getLongExtra("auctionId", 0));
    }

    @Test
    public void aLoadMoreThatCannotReachTheServerKeepsTheListAndIsTriedAgain() {
        synchronized (server.backend) {
            sold(21, server.backend.auction(1000).end - Backend.HOUR);
        }
        View deals = startRecentDeals();
        RecyclerView list = deals.findViewById(R.id.rv_recently);
        // Requests fail after the first page, so the load-more must keep the 20 rows and must not
        // show the StateView. With requests back on the test server, the retry reaches 25.
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:1");
        pull(list, -600);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.GONE, state(deals).getVisibility());
        server.pointAppHere();
        pull(list, -600);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void aLoginReloadsTheList() {
        RecyclerView list = startRecentDeals().findViewById(R.id.rv_recently);
        int seeded = list.getAdapter().getItemCount();
        // sold() takes the backend lock itself. The new deal ends now, so after the login event it
        // is the top row and shows the other bidder's name.
        sold(1, System.currentTimeMillis());
        EventBus.getDefault().post(new LoginSuccessEvent());
        settle(500);
        assertEquals(seeded + 1, list.getAdapter().getItemCount());
        assertEquals("拍友小王", text(list.getChildAt(0), R.id.tv_auction_success_name));
    }

    @Test
    public void recentDealsThatCannotLoadShowTheEmptyState() {
        // Requests fail from the start, so the first load shows the StateView with its empty view.
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:1");
        StateView state = state(startRecentDeals());
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.VISIBLE, state.getEmptyView().getVisibility());
    }
}
