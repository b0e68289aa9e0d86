/*
 * Exercises the no-fee and sealed auction detail screens against the in-process server. It covers
 * prompts shown on opening (enrolment, bail fee, returning bidder), offers through the screen or
 * the sealed-bid sheet, requests made after the server is shut down, and low balances. The shared
 * steps sit in two helpers: confirmPrompt accepts the latest dialog, and sealedBid opens the sheet
 * and can submit a price. Server state is read back under the backend's lock to check what each
 * action stored.
 */
package com.talvifen.ui.auction;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.talvifen.R;
import com.talvifen.ui.auction.base.BaseAuctionDetailActivity;
import com.talvifen.ui.auction.view.SecretlyAuctionPopWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The no-fee (enrol first) and the sealed (one hidden price each) auction screens. */
public class NoFeeAndSealedAuctionTest extends AuctionScreenTest {

    /** Confirms the prompt shown, which offers this. */
    private static void confirmPrompt(String offer) {
        // Only the most recent dialog is checked, so the wanted prompt must be the last one shown
        // before this call.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Matching the confirm button's text makes sure the intended prompt is the one being
        // accepted.
        assertEquals(offer, text(prompt.getWindow().getDecorView(), R.id.tv_confirm));
        tap(prompt, R.id.tv_confirm);
        // One second lets the request sent by the confirm reach the server and its answer reach
        // the screen.
        settle(1000);
    }

    /** Opens the sealed-bid sheet from the screen; a price given is typed and offered. */
    private static SecretlyAuctionPopWindow sealedBid(BaseAuctionDetailActivity<?> screen, String price) {
        tap(screen, R.id.rl_auction_offer);
        // The 300 ms wait lets the sheet's fragment transaction commit, so the tag lookup below
        // finds it.
        settle(300);
        SecretlyAuctionPopWindow sheet = (SecretlyAuctionPopWindow) screen.getSupportFragmentManager()
                .findFragmentByTag("SecretlyAuctionPopWindow");
        if (price != null) {
            ((EditText) sheet.getView().findViewById(R.id.et_price)).setText(price);
            // The sheet has its own button with the screen's offer id. The search therefore starts
            // from the sheet's view, so it hits that button and not the screen's.
            tap(sheet.getView(), R.id.rl_auction_offer);
            settle(1000);
        }
        return sheet;
    }

    @Test
    public void noFeeAuctionIsEnrolledForThenBidOn() throws Exception {
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(NO_FEE, 3002);
        // An auction not yet enrolled in opens with the enrolment prompt, whose confirm must carry
        // the enrol text.
        confirmPrompt("立即报名");
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("加价1元", text(screen.getWindow().getDecorView(), R.id.tv_next_auction));

        tap(screen, R.id.rl_auction_offer);
        settle(1000);
        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            // Leader, price and balance are checked on the server rather than on screen, to prove
            // the bid was recorded and charged.
            assertEquals(MAIN_USER, auction(3002).leader);
            assertEquals(102.0, auction(3002).price, 0);
            assertEquals(4900, server.backend.accounts.get(MAIN_USER).coins);
        }
    }

    @Test
    public void violatorPaysTheBailFeeFromItsPrompt() throws Exception {
        // Account 10003 is seeded with an unpaid item, so opening shows the violation prompt.
        logInWithAccount(10003);
        open(NO_FEE, 3002);
        Dialog violation = ShadowDialog.getLatestDialog();
        assertTrue(text(violation.getWindow().getDecorView(), R.id.tv_content).contains("“扫地机器人”未按时付款"));
        confirmPrompt("缴纳保证金");

        assertEquals("缴纳保证金成功，您可以参与拍卖了", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            // Paying the bail must both take coins, leaving 900, and clear the stored violation.
            assertEquals(900, server.backend.accounts.get(10003).coins);
            assertEquals(null, server.backend.accounts.get(10003).violationGoods);
        }
    }

    @Test
    public void enrolmentBeforeTheDetailLoadsIsSentAndItsFailureTold() throws Exception {
        logInWithAccount(MAIN_USER);
        // With the server down before opening, the detail never loads. The tap below must still
        // send the enrolment and report that it failed.
        server.shutdown();
        tap(open(NO_FEE, 3002), R.id.rl_auction_offer);
        settle(1000);
        assertEquals("报名失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bailFeeThatCannotReachTheServerIsToldAsFailed() throws Exception {
        logInWithAccount(10003);
        open(NO_FEE, 3002);
        // Here the server goes down only after the prompt is shown, so only the bail payment
        // request fails.
        server.shutdown();
        confirmPrompt("缴纳保证金");
        assertEquals("缴纳保证金失败，请确保拍币充足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sealedBidIsPlacedChangedAndRankedAtTheEnd() throws Exception {
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(SEALED, 4001);
        SecretlyAuctionPopWindow sheet = sealedBid(screen, null);
        // Opened without a price, the sheet comes prefilled with a suggested price, which is then
        // overwritten.
        assertEquals("1299", text(sheet.getView(), R.id.et_price));
        ((EditText) sheet.getView().findViewById(R.id.et_price)).setText("1400");
        tap(sheet.getView(), R.id.rl_auction_offer);
        settle(1000);
        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1400", text(screen.getWindow().getDecorView(), R.id.tv_current_price));

        // A second sealed offer replaces the first, because the server keeps one price per bidder,
        // now 1600.
        sealedBid(screen, "1600");
        assertEquals("1600", text(screen.getWindow().getDecorView(), R.id.tv_current_price));
        synchronized (server.backend) {
            assertEquals(1600.0, auction(4001).sealed.get(MAIN_USER).price, 0);
            assertEquals(4980, server.backend.accounts.get(MAIN_USER).coins);
        }

        // Ending the auction pushes a ranking dialog. With 1600, this account ranks first among
        // the three sealed bids listed.
        endOnServer(4001);
        View ranking = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("竞拍达人", text(ranking, R.id.tv_user_name));
        assertEquals("我的排名：1", text(ranking, R.id.tv_my_ranking));
        assertEquals(3, list(ranking, R.id.rv_offer_list).getAdapter().getItemCount());
    }

    @Test
    public void sealedBidderBackAfterOthersBidIsToldHowMany() throws Exception {
        logInWithAccount(OTHER_USER);
        View root = open(SEALED, 4001).getWindow().getDecorView();
        assertEquals("您离开期间有1人出价", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        // OTHER_USER already holds a seeded sealed bid of 900, hence the modify title. The prompt
        // counts the one bid placed by another account since then.
        assertEquals("900", text(root, R.id.tv_current_price));
        assertEquals("修改出价", text(root, R.id.tv_offer_price_title));
    }

    @Test
    public void sealedBidderBackAfterOthersBidWhoIsAViolatorStillPaysTheBailFee() throws Exception {
        synchronized (server.backend) {
            // Set before logging in, so the account fetched at login carries the violation and a
            // bail of 100.
            server.backend.accounts.get(OTHER_USER).violationGoods = "扫地机器人";
            server.backend.accounts.get(OTHER_USER).bailAmount = 100;
        }
        logInWithAccount(OTHER_USER);
        open(SEALED, 4001);
        Dialog violation = ShadowDialog.getLatestDialog();
        assertTrue(text(violation.getWindow().getDecorView(), R.id.tv_content).contains("“扫地机器人”未按时付款"));
        // The violation prompt is the latest dialog here, so confirming it pays the bail.
        tap(violation, R.id.tv_confirm);
        settle(1000);
        assertEquals("缴纳保证金成功，您可以参与拍卖了", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertEquals(null, server.backend.accounts.get(OTHER_USER).violationGoods);
        }
    }

    @Test
    public void sealedBidBeforeTheDetailLoadsIsSentAndItsFailureTold() throws Exception {
        logInWithAccount(MAIN_USER);
        server.shutdown();
        sealedBid(open(SEALED, 4001), "1000");
        // The exact toast text, including its trailing punctuation, is what the screen shows when
        // the offer request fails.
        assertEquals("出价失败，", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooFewCoinsStopEnrolmentAndSealedBids() throws Exception {
        synchronized (server.backend) {
            // Five coins, set before login, is too few for both enrolment and a sealed offer.
            server.backend.accounts.get(10002).coins = 5;
        }
        logInWithAccount(10002);
        open(NO_FEE, 3002);
        confirmPrompt("立即报名");
        assertEquals("拍币余额不足，请充值！", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts keeps the next assertion from passing on the toast left by the
        // enrolment attempt.
        ShadowToast.reset();
        sealedBid(open(SEALED, 4001), "1000");
        assertEquals("拍币余额不足，请充值！", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            // Neither refused action may leave a record on the server.
            assertFalse(auction(3002).enrolled.contains(10002));
            assertFalse(auction(4001).sealed.containsKey(10002));
        }
    }

    @Test
    public void sealedPriceStepsStopAtOne() throws Exception {
        logInWithAccount(MAIN_USER);
        SecretlyAuctionPopWindow sheet = sealedBid(open(SEALED, 4001), null);
        EditText price = sheet.getView().findViewById(R.id.et_price);
        price.setText("1");
        // No wait is needed, because the tap helper already runs the main looper.
        tap(sheet.getView(), R.id.tv_offer_reduce);
        assertEquals("已经是最小出价限制", ShadowToast.getTextOfLatestToast());
        // At 1 the minus step is refused and the value stays, so one plus step gives 2.
        tap(sheet.getView(), R.id.tv_offer_add);
        assertEquals("2", price.getText().toString());
    }
}
