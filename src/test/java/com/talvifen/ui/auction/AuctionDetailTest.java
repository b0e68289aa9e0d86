/*
 * Opens each auction class's detail screen through open(class, id) and checks it against
 * server.backend. Normal bids spend the fee and take the lead, too few coins prompt a recharge,
 * and the leader pays nothing. Auto-bid is set up in its dialog, bids, and is cancelled. The
 * offer-history and past-deal sheets, the end dialog leading to the next round, a countdown that
 * reloads the server's end time, and the rules page's JavaScript bridge are covered too. Tests
 * change the backend under its lock, let time pass with settle, and then read both the views and
 * the backend.
 */
package com.talvifen.ui.auction;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.talvifen.R;
import com.talvifen.backend.Backend;
import com.talvifen.common.webview.AndroidInterface;
import com.talvifen.ui.auction.base.BaseAuctionDetailActivity;
import com.talvifen.ui.auction.view.AuctionTipsDialog;
import com.talvifen.ui.auction.view.OfferHistoryDialog;
import com.talvifen.ui.auction.view.TransactionHistoryDialog;
import com.talvifen.ui.payment.RechargeActivity;
import com.zenderen.android.common.glide.ImageLoader;
import com.zenderen.android.ui.dialog.LoadingProgressDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import lecho.lib.hellocharts.view.LineChartView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auction detail screens: viewing, normal bids, auto-bid, histories, rules, the next round. */
public class AuctionDetailTest extends AuctionScreenTest {

    @Test
    public void eachClassShowsGoodsPicturesPriceLeaderCountdownAndOffers() throws Exception {
        logInWithAccount(MAIN_USER);
        View normal = open(NORMAL, 1002).getWindow().getDecorView();
        assertEquals("智能手机 128G", text(normal, R.id.goods_title).trim());
        assertEquals("1/3", text(normal, R.id.tv_img_tips));
        assertEquals(1, list(normal, R.id.rv_goods_img).getAdapter().getItemCount());
        // its picture loads at its own size; the shared defaults keep the view's
        assertFalse(ImageLoader.default_options.isValidOverride());
        assertEquals("3.0", text(normal, R.id.tv_current_price));
        assertEquals("正在拍卖", text(normal, R.id.tv_status));
        // At opening, between ten and twenty minutes remain on auction 1002.
        assertTrue(text(normal, R.id.countdown).matches("00:1\\d:\\d\\d"));
        assertEquals(3, list(normal, R.id.rv_offer_history).getAdapter().getItemCount());
        assertEquals("拍友小王", row(normal, R.id.rv_offer_history, 0, R.id.tv_user_name));
        assertEquals("10拍币/次", text(normal, R.id.tv_offer_cost));

        View noFee = open(NO_FEE, 3002).getWindow().getDecorView();
        assertEquals("免手续费", text(noFee, R.id.tv_goods_tag));
        assertEquals("101.0", text(noFee, R.id.tv_current_price));
        assertEquals("拍友小王", row(noFee, R.id.rv_offer_history, 0, R.id.tv_user_name));
        assertEquals("100拍币", text(noFee, R.id.tv_offer_cost));

        View sealed = open(SEALED, 4001).getWindow().getDecorView();
        assertEquals("比价捡漏", text(sealed, R.id.tv_goods_tag));
        // The sealed class hides the price as "?" and shows no offer range.
        assertEquals("?", text(sealed, R.id.tv_current_price));
        assertEquals("立即出价", text(sealed, R.id.tv_offer_price_title));
        assertEquals(View.GONE, sealed.findViewById(R.id.ll_offer_range).getVisibility());
    }

    @Test
    public void bidOnNormalAuctionSpendsTheFeeAndTakesTheLead() throws Exception {
        logInWithAccount(MAIN_USER);
        // One tap on the offer button bids once.
        tap(open(NORMAL, 1002), R.id.rl_auction_offer);
        settle(1000);

        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertEquals(MAIN_USER, auction(1002).leader);
            // The price rises from 3.0 to 4.0 and the coins fall from 5000 to 4990, the 10-coin
            // fee the screen showed per bid.
            assertEquals(4.0, auction(1002).price, 0);
            assertEquals(4990, server.backend.accounts.get(MAIN_USER).coins);
        }
    }

    @Test
    public void tooFewCoinsForTheFeePromptsARecharge() throws Exception {
        synchronized (server.backend) {
            // Five coins are under the 10-coin fee, so the bid is refused and OTHER_USER keeps the
            // lead.
            server.backend.accounts.get(10002).coins = 5;
        }
        logInWithAccount(10002);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        tap(screen, R.id.rl_auction_offer);
        settle(500);

        assertEquals("拍币余额不足，请充值！", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertEquals(OTHER_USER, auction(1002).leader);
        }
        // The balance area is where the recharge screen is opened from.
        tap(screen, R.id.ll_balance);
        settle(300);
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leaderBiddingAgainIsToldItLeadsAndPaysNothing() throws Exception {
        // OTHER_USER already leads auction 1002, so a further tap leaves the price at 3.0 and the
        // 2000 coins untouched.
        logInWithAccount(OTHER_USER);
        tap(open(NORMAL, 1002), R.id.rl_auction_offer);
        settle(1000);

        assertEquals("您当前已领先，无需出价", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertEquals(3.0, auction(1002).price, 0);
            assertEquals(2000, server.backend.accounts.get(OTHER_USER).coins);
        }
    }

    @Test
    public void detailThatCannotLoadEndsItsLoading() throws Exception {
        logInWithAccount(MAIN_USER);
        // With the server shut down the detail load fails; no LoadingProgressDialog ever shown may
        // still be showing.
        server.shutdown();
        open(NORMAL, 1002);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void autoBidIsSetUpInItsDialogBidsForTheUserAndIsCancelled() throws Exception {
        // MAIN_USER leads before setting up auto-bid, so only a later outbid makes it bid.
        bidOnServer(MAIN_USER, 1002);
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        View root = screen.getWindow().getDecorView();
        tap(screen, R.id.rl_deposit_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, R.id.tv_time_reduce);
        ((EditText) dialog.findViewById(R.id.et_limit_offer)).setText("50");
        tap(dialog, R.id.tv_confirm);
        settle(1000);
        assertEquals(View.GONE, root.findViewById(R.id.rl_auction_offer).getVisibility());
        assertEquals("每4秒出价一次，最多消耗50拍币", text(root, R.id.tv_auto_offer_setting));

        // User 10005 outbidding makes the auto-bid answer once: MAIN_USER leads again, and 10
        // coins of the deposit are spent, one bid at the 10-coin fee.
        bidOnServer(10005, 1002);
        assertEquals("已自动出价1次", text(root, R.id.tv_auto_offer_counts));
        synchronized (server.backend) {
            assertEquals(MAIN_USER, auction(1002).leader);
            assertEquals(10, auction(1002).deposits.get(MAIN_USER).spent);
        }

        tap(screen, R.id.tv_cancel_auto_price);
        settle(1000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_auction_offer).getVisibility());
        synchronized (server.backend) {
            // Cancelling removes the deposit on the server and brings the manual offer button
            // back.
            assertTrue(auction(1002).deposits.isEmpty());
        }
    }

    @Test
    public void autoBidSetUpElsewhereShowsTheBidsItMakes() throws Exception {
        logInWithAccount(MAIN_USER);
        View root = open(NORMAL, 1002).getWindow().getDecorView();
        synchronized (server.backend) {
            // The deposit is made on the backend directly, with the same 50 and 4 the dialog test
            // uses; the open screen must notice it within 1500 ms and hide its manual offer
            // button.
            server.backend.deposit(server.backend.accounts.get(MAIN_USER), 1002, 50, 4, false, false);
        }
        settle(1500);
        assertEquals("已自动出价1次", text(root, R.id.tv_auto_offer_counts));
        assertEquals(View.GONE, root.findViewById(R.id.rl_auction_offer).getVisibility());
    }

    @Test
    public void autoBidLimitStepsFromWhatIsTyped() throws Exception {
        logInWithAccount(MAIN_USER);
        tap(open(NORMAL, 1002), R.id.rl_deposit_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText limit = dialog.findViewById(R.id.et_limit_offer);
        // Plus and minus step by one from whatever was typed: 50 gives 51 and 80 gives 79.
        limit.setText("50");
        tap(dialog, R.id.tv_offer_add);
        assertEquals("51", limit.getText().toString());
        limit.setText("80");
        tap(dialog, R.id.tv_offer_reduce);
        assertEquals("79", limit.getText().toString());
    }

    @Test
    public void autoBidSavedWithTheCoinsNotYetKnownAsksForARecharge() throws Exception {
        // logIn rather than logInWithAccount leaves the coin balance unknown to the screen, so
        // saving asks for a recharge and no deposit is made.
        logIn(MAIN_USER);
        tap(open(NORMAL, 1002), R.id.rl_deposit_setting);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        settle(500);
        assertEquals("拍币余额不足，请充值！", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertTrue(auction(1002).deposits.isEmpty());
        }
    }

    @Test
    public void autoBidIntervalStaysWithinNineSeconds() throws Exception {
        logInWithAccount(MAIN_USER);
        tap(open(NORMAL, 1002), R.id.rl_deposit_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Five taps on plus reach the 9s cap; the tap that would pass it gives the toast for the
        // longest interval.
        for (int i = 0; i < 5; i++) {
            tap(dialog, R.id.tv_time_add);
        }
        assertEquals("9s", text(dialog.getWindow().getDecorView(), R.id.tv_offer_interval));
        assertEquals("已经是最大时间间隔", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingAuctionTakesNoBidsAndHasNoPastDealsToShow() throws Exception {
        logInWithAccount(MAIN_USER);
        // Auction 1003 has not started: its offer button is disabled, and asking for past deals
        // shows the empty text in place and opens no sheet.
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1003);
        assertFalse(screen.findViewById(R.id.rl_auction_offer).isEnabled());
        tap(screen, R.id.tv_transaction_history);
        settle(500);
        assertEquals("暂无往期成交", text(screen.getWindow().getDecorView(), R.id.tv_transaction_history));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("TransactionHistoryDialog"));
    }

    @Test
    public void offerHistoryAndPastDealsOpenInTheirSheets() throws Exception {
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        tap(screen, R.id.tv_history);
        settle(1000);
        Dialog offers = ShadowDialog.getLatestDialog();
        assertTrue(offers instanceof OfferHistoryDialog && offers.isShowing());
        // the bottom sheet's own theme: it slides up from the bottom
        assertEquals(R.style.Animation_Design_BottomSheetDialog, offers.getWindow().getAttributes().windowAnimations);
        View sheet = offers.getWindow().getDecorView();
        assertEquals(3, list(sheet, R.id.rv_history).getAdapter().getItemCount());
        // The first row leads and the second is marked out.
        assertEquals("领先", row(sheet, R.id.rv_history, 0, R.id.tv_status));
        assertEquals("出局", row(sheet, R.id.rv_history, 1, R.id.tv_status));
        offers.dismiss();

        tap(screen, R.id.tv_transaction_history);
        settle(500);
        Fragment deals = screen.getSupportFragmentManager().findFragmentByTag("TransactionHistoryDialog");
        View dealSheet = ((TransactionHistoryDialog) deals).getDialog().getWindow().getDecorView();
        assertEquals(2, list(dealSheet, R.id.rv_history).getAdapter().getItemCount());
        // Two past deals: 2.0 is the highest price, and the chart's first line has one point per
        // deal.
        assertEquals("2.0", text(dealSheet, R.id.tv_high_price));
        assertEquals(2, ((LineChartView) dealSheet.findViewById(R.id.chart)).getLineChartData().getLines().get(0).getValues().size());
    }

    @Test
    public void endedAuctionOffersTheNextRoundAndOpensIt() throws Exception {
        logInWithAccount(10002);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        // The auction ends on the server while its screen is open, which must bring up the end
        // dialog offering the next round.
        endOnServer(1002);
        View root = screen.getWindow().getDecorView();
        assertEquals("已结束", text(root, R.id.tv_status));
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("下一场", text(end.getWindow().getDecorView(), R.id.tv_dialog_next_auction));

        tap(end, R.id.tv_dialog_next_auction);
        settle(1500);
        long next;
        synchronized (server.backend) {
            // Tapping next subscribes 10002 to the next round on the server, and the same screen
            // switches to its id and shows it as coming.
            next = auction(1002).nextId;
            assertTrue(auction(next).subscribers.contains(10002));
        }
        assertEquals(next, screen.getAuctionId());
        assertEquals("即将开始", text(root, R.id.tv_status));
        assertEquals("等待开拍", text(root, R.id.tv_next_auction));
    }

    @Test
    public void countdownRunningOutReloadsTheEndTimeTheServerHas() throws Exception {
        logInWithAccount(MAIN_USER);
        View root = open(NORMAL, 1002).getWindow().getDecorView();
        synchronized (server.backend) {
            // The server's end moves to ten minutes from now, then 21 minutes of looper time let
            // the countdown from opening (under twenty minutes) run out and reload.
            auction(1002).end = System.currentTimeMillis() + 10 * Backend.MINUTE;
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(21));
        settle(1500);
        // Accepts 10:00 down to 09:50, the new end seen a few seconds after it was set; the actual
        // text is the failure message.
        assertTrue(text(root, R.id.countdown), text(root, R.id.countdown).matches("00:(09:5\\d|10:00)"));
        assertEquals("正在拍卖", text(root, R.id.tv_status));
    }

    @Test
    public void rulesSheetAnswersItsPageWithTheAuction() throws Exception {
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        tap(screen, R.id.tv_auction_tips);
        settle(500);
        AuctionTipsDialog tips = (AuctionTipsDialog) screen.getSupportFragmentManager().findFragmentByTag("AuctionTipsDialog");
        ShadowWebView page = shadowOf((WebView) tips.getDialog().findViewById(R.id.webView));
        // The sheet's WebView must have loaded the rules page for this screen.
        assertEquals("https://auction.example/auctionH5App/ruleDetail", page.getLastLoadedUrl());

        ((AndroidInterface) page.getJavascriptInterface("talvifenNative")).getAuctionInfo();
        settle(200);
        String answer = page.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:getAuctionInfoCb('{") && answer.contains("\\\"auctionId\\\":1002"));
    }
}
