/*
 * Drives an open normal auction detail screen through changes made directly on the in-process
 * server backend. It then checks what the pushed updates do to the screen and to the stored
 * accounts. Each test logs in and opens auction 1002. It changes the backend under its lock, then
 * waits for the screen to catch up before asserting.
 */
package com.talvifen.ui.auction;

import android.app.Dialog;
import android.view.View;

import com.talvifen.R;
import com.talvifen.ui.auction.view.AuctionSuccessTipsDialog;
import com.talvifen.ui.order.auction.AuctionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the auction WebSocket brings to an open detail screen. */
public class AuctionLiveUpdatesTest extends AuctionScreenTest {

    @Test
    public void bidOfAnotherUserChangesPriceLeaderAndEndTime() throws Exception {
        logInWithAccount(MAIN_USER);
        View root = open(NORMAL, 1002).getWindow().getDecorView();
        // The backend is shared with the server's own threads, so it is read or changed only under
        // its lock.
        synchronized (server.backend) {
            auction(1002).end = System.currentTimeMillis() + 5000;
        }
        // Account 10005 outbids the screen's latest price from the server side, as if from another
        // phone.
        bidOnServer(10005, 1002);

        assertEquals("4.0", text(root, R.id.tv_current_price));
        assertEquals("拍友小李", row(root, R.id.rv_offer_history, 0, R.id.tv_user_name));
        // The pattern allows 20 to 39 seconds left. The end set 5000 ms ahead has about 3.5 s left
        // after the bid's 1500 ms wait, so this passes only if the pushed bid moved the end time
        // later.
        assertTrue(text(root, R.id.countdown), text(root, R.id.countdown).matches("00:00:[23]\\d"));
    }

    @Test
    public void balanceFollowsTheCoinsAndALostAuctionBringsTheDeductionCoinNotice() throws Exception {
        logInWithAccount(MAIN_USER);
        View root = open(NORMAL, 1002).getWindow().getDecorView();
        tap(root, R.id.rl_auction_offer);
        settle(1500);
        // The shown balance must already reflect this account's own bid after the 1500 ms wait.
        assertEquals("4990", text(root, R.id.tv_user_balance));

        bidOnServer(10005, 1002);
        endOnServer(1002);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The count in the notice title must equal the vouchers the server stored for this
        // account.
        assertEquals("获得320抵扣币", text(notice.getWindow().getDecorView(), R.id.tv_title));
        synchronized (server.backend) {
            assertEquals(320, server.backend.accounts.get(MAIN_USER).vouchers);
        }
    }

    @Test
    public void winnerIsCongratulatedAndGoesToPay() throws Exception {
        logInWithAccount(OTHER_USER);
        // Ending alone makes OTHER_USER the winner, so this account must already lead auction 1002
        // in the seeded data.
        open(NORMAL, 1002);
        endOnServer(1002);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof AuctionSuccessTipsDialog && success.isShowing());
        assertEquals("智能手机 128G", text(success.getWindow().getDecorView(), R.id.tv_good_name));
        synchronized (server.backend) {
            assertEquals(OTHER_USER, server.backend.dealOf(auction(1002)).userId);
        }

        // The pay button is found inside the dialog's own window, not the screen's.
        tap(success, R.id.tv_pay);
        settle(300);
        assertEquals(AuctionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
