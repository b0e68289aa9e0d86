/*
 * Checks how the app turns banner links and auction states into what the user sees. The first test
 * replaces the banners that server.backend serves and launches the main screen as a logged-in
 * user. It then taps the first banner page twice: once for a web address, which must load in the
 * web fragment, and once, after a refresh, for an app route, which must open the auction detail
 * screen. The second test pins the status text getAuctionStatus returns for each status code, and
 * checks the fifteen-minute boundary to the millisecond.
 */
package com.talvifen.util;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.home.MainActivity;
import com.talvifen.ui.auction.SecretlyAuctionDetailActivity;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.zenderen.android.ui.banner.BannerInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BusinessUtilTest extends AppTest {

    /**
     * Holds server.backend's lock across both the clear and the add, so any other code that locks
     * on it sees either the old list or the one-banner list, never an empty list in between.
     */
    private void bannerTo(String url) {
        BannerInfo banner = new BannerInfo();
        banner.url = url;
        synchronized (server.backend) {
            server.backend.banners.clear();
            server.backend.banners.add(banner);
        }
    }

    @Test
    public void bannerOpensItsWebAddressInTheH5PageAndItsAppRouteInThatScreen() throws Exception {
        bannerTo("https://h5.auction.example/promo?id=7");
        logIn(MAIN_USER);
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewPager banner = main.findViewById(R.id.banner);
        banner.getChildAt(0).performClick();
        // The fragment is looked up only after settle, because the click's effects are not assumed
        // to be finished at once.
        settle(300);
        TalvifenWebViewFragment web = (TalvifenWebViewFragment) main.getSupportFragmentManager().findFragmentByTag("TalvifenWebViewFragment");
        assertEquals("https://h5.auction.example/promo?id=7", shadowOf(web.mWebView).getLastLoadedUrl());

        main.onBackPressed();
        // The backend's banner is swapped only after leaving the web page. The drag on ptrLayout
        // and the wait that follows let the main screen pick up the new list before the same first
        // page is tapped again.
        bannerTo("beepaiapp://talvifen/auction/detail/secretly?auctionId=4001");
        drag(main.findViewById(R.id.ptrLayout), 600);
        settle(500);
        banner.getChildAt(0).performClick();
        settle(300);
        SecretlyAuctionDetailActivity detail = (SecretlyAuctionDetailActivity) launchStarted();
        // The detail screen must show the title of auction 4001 as the backend describes it, which
        // proves the route's auctionId reached it.
        assertEquals("平板电脑 10英寸", text(detail.getWindow().getDecorView(), R.id.goods_title));
    }

    @Test
    public void auctionStatusShowsTheStartTimeFromFifteenMinutesAwayAndACountdownNearer() {
        long now = System.currentTimeMillis(), minute = 60_000;
        // At exactly now + 15 minutes, status 0 gives the start time as HH:mm followed by 开始. One
        // millisecond nearer gives null, the case the test name ties to a countdown. So the
        // start-time text begins at fifteen minutes inclusive.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now + 15 * minute) + "开始",
                BusinessUtil.getAuctionStatus(0, now + 15 * minute, now));
        assertNull(BusinessUtil.getAuctionStatus(0, now + 15 * minute - 1, now));
        // Status 0 with the start time at now already reads 竞拍中. Status 1 reads 竞拍中 even while the
        // start is fifteen minutes away, so the time only matters for status 0. Statuses 2 and 3
        // map to fixed texts.
        assertEquals("竞拍中", BusinessUtil.getAuctionStatus(0, now, now));
        assertEquals("竞拍中", BusinessUtil.getAuctionStatus(1, now + 15 * minute, now));
        assertEquals("已结束", BusinessUtil.getAuctionStatus(2, now, now));
        assertEquals("已流拍", BusinessUtil.getAuctionStatus(3, now, now));
    }
}
