/*
 * Checks the new-user zone for a seeded account registered today and for an older one. It covers
 * the home screen's entry card, the zone's day countdown and auction list, the ended notice, and
 * how a row follows a start time moved on the server. Start times are shifted on the backend
 * before the screens load, so the countdowns show predictable prefixes.
 */
package com.talvifen.ui.auction.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.backend.Backend;
import com.talvifen.home.MainActivity;
import com.talvifen.ui.auction.NormalAuctionDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewUserActivityTest extends AppTest {

    /** the seeded account registered today */
    private static final int NEW_USER = 10002;

    @Test
    public void newUserCardOnHomeOpensTheZoneWithItsAuctionsAndCountdowns() throws Exception {
        synchronized (server.backend) {
            // Five minutes ahead, so after the waits below the second row's countdown reads four
            // minutes and some seconds.
            server.backend.auction(2002).start = System.currentTimeMillis() + 5 * Backend.MINUTE;
        }
        logIn(NEW_USER);
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View home = main.findViewById(R.id.ptrLayout);
        assertEquals(View.GONE, home.findViewById(R.id.layout_hot).getVisibility());
        // An account registered today has less than a day left in the zone, so the countdown
        // starts with 23:5.
        assertTrue(text(home, R.id.countdown).startsWith("23:5"));
        home.findViewById(R.id.img_newer).performClick();
        settle(300);

        NewUserActivity zone = (NewUserActivity) launchStarted();
        assertTrue(text(zone.getWindow().getDecorView(), R.id.countdown).startsWith("23:5"));
        RecyclerView list = zone.findViewById(R.id.rv_goods_list);
        assertEquals("蓝牙耳机", text(list.getChildAt(0), R.id.goods_title));
        assertEquals("竞拍中", text(list.getChildAt(0), R.id.tv_status));
        assertTrue(text(list.getChildAt(1), R.id.countdownView).startsWith("00:04:"));
        list.getChildAt(0).performClick();
        settle(300);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NormalAuctionDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The first row is auction 2001, and its id is passed to the detail screen as an extra.
        assertEquals(2001L, opened.getLongExtra("auctionId", 0));
    }

    @Test
    public void zoneOfAnAccountPastItsFirstDayTellsThatItEndedAndConfirmingClosesIt() throws Exception {
        logIn(MAIN_USER);
        ARouter.getInstance().build("/auction/activity/newUser").navigation();
        settle(300);
        NewUserActivity zone = (NewUserActivity) launchStarted();
        Dialog ended = ShadowDialog.getLatestDialog();
        assertEquals("新人专享已结束", text(ended.getWindow().getDecorView(), R.id.tv_tips));
        // The 4.5 s wait, followed by counting the dialogs still showing, checks that the ended
        // notice is neither shown again nor joined by another one.
        settle(4500);
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, shown);
        ended.findViewById(R.id.tv_single_confirm).performClick();
        // Confirming the single-button notice closes the zone.
        assertTrue(zone.isFinishing());
    }

    @Test
    public void postponedAuctionShowsItsNewStartAfterItsOldCountdownRunsOut() throws Exception {
        synchronized (server.backend) {
            // One minute ahead, so the row starts with less than a minute left.
            server.backend.auction(2002).start = System.currentTimeMillis() + Backend.MINUTE;
        }
        logIn(NEW_USER);
        ARouter.getInstance().build("/auction/activity/newUser").navigation();
        settle(300);
        RecyclerView list = launchStarted().findViewById(R.id.rv_goods_list);
        assertTrue(text(list.getChildAt(1), R.id.countdownView).startsWith("00:00:"));
        synchronized (server.backend) {
            // The server moves the start an hour later while the old countdown is still running.
            server.backend.auction(2002).start = System.currentTimeMillis() + Backend.HOUR;
        }
        settle(2500);
        assertTrue(text(list.getChildAt(1), R.id.tv_status).endsWith("开始"));
        // Advancing the main looper's clock by a minute carries the old countdown past zero. The
        // row must keep its start-time status rather than switch as if the auction had begun.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(text(list.getChildAt(1), R.id.tv_status).endsWith("开始"));
    }
}
