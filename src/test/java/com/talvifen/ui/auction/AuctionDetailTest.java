package com.talvifen.ui.auction;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.talvifen.R;
import com.talvifen.common.webview.AndroidInterface;
import com.talvifen.ui.auction.base.BaseAuctionDetailActivity;
import com.talvifen.ui.auction.view.AuctionTipsDialog;
import com.talvifen.ui.auction.view.OfferHistoryDialog;
import com.talvifen.ui.auction.view.TransactionHistoryDialog;
import com.talvifen.ui.payment.RechargeActivity;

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
        assertEquals("3.0", text(normal, R.id.tv_current_price));
        assertEquals("正在拍卖", text(normal, R.id.tv_status));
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
        assertEquals("?", text(sealed, R.id.tv_current_price));
        assertEquals("立即出价", text(sealed, R.id.tv_offer_price_title));
        assertEquals(View.GONE, sealed.findViewById(R.id.ll_offer_range).getVisibility());
    }

    @Test
    public void bidOnNormalAuctionSpendsTheFeeAndTakesTheLead() throws Exception {
        logInWithAccount(MAIN_USER);
        open(NORMAL, 1002).findViewById(R.id.rl_auction_offer).performClick();
        settle(1000);

        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertEquals(MAIN_USER, auction(1002).leader);
            assertEquals(4.0, auction(1002).price, 0);
            assertEquals(4990, server.backend.accounts.get(MAIN_USER).coins);
        }
    }

    @Test
    public void tooFewCoinsForTheFeePromptsARecharge() throws Exception {
        synchronized (server.backend) {
            server.backend.accounts.get(10002).coins = 5;
        }
        logInWithAccount(10002);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        screen.findViewById(R.id.rl_auction_offer).performClick();
        settle(500);

        assertEquals("拍币余额不足，请充值！", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertEquals(OTHER_USER, auction(1002).leader);
        }
        screen.findViewById(R.id.ll_balance).performClick();
        settle(300);
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leaderBiddingAgainIsToldItLeadsAndPaysNothing() throws Exception {
        logInWithAccount(OTHER_USER);
        open(NORMAL, 1002).findViewById(R.id.rl_auction_offer).performClick();
        settle(1000);

        assertEquals("您当前已领先，无需出价", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertEquals(3.0, auction(1002).price, 0);
            assertEquals(2000, server.backend.accounts.get(OTHER_USER).coins);
        }
    }

    @Test
    public void autoBidIsSetUpInItsDialogAndCancelled() throws Exception {
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        screen.findViewById(R.id.rl_deposit_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_time_reduce).performClick();
        ((EditText) dialog.findViewById(R.id.et_limit_offer)).setText("50");
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle(1000);

        assertEquals(View.GONE, screen.findViewById(R.id.rl_auction_offer).getVisibility());
        assertEquals("每4秒出价一次，最多消耗50拍币", text(screen.getWindow().getDecorView(), R.id.tv_auto_offer_setting));
        synchronized (server.backend) {
            assertEquals(50, auction(1002).deposits.get(MAIN_USER).limit);
            assertEquals(4, auction(1002).deposits.get(MAIN_USER).period);
        }

        screen.findViewById(R.id.tv_cancel_auto_price).performClick();
        settle(1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_auction_offer).getVisibility());
        synchronized (server.backend) {
            assertTrue(auction(1002).deposits.isEmpty());
        }
    }

    @Test
    public void autoBidIntervalStaysWithinNineSeconds() throws Exception {
        logInWithAccount(MAIN_USER);
        open(NORMAL, 1002).findViewById(R.id.rl_deposit_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 5; i++) {
            dialog.findViewById(R.id.tv_time_add).performClick();
        }
        assertEquals("9s", text(dialog.getWindow().getDecorView(), R.id.tv_offer_interval));
        assertEquals("已经是最大时间间隔", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingAuctionTakesNoBidsAndHasNoPastDealsToShow() throws Exception {
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1003);
        assertFalse(screen.findViewById(R.id.rl_auction_offer).isEnabled());
        screen.findViewById(R.id.tv_transaction_history).performClick();
        settle(500);
        assertEquals("暂无往期成交", text(screen.getWindow().getDecorView(), R.id.tv_transaction_history));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("TransactionHistoryDialog"));
    }

    @Test
    public void offerHistoryAndPastDealsOpenInTheirSheets() throws Exception {
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        screen.findViewById(R.id.tv_history).performClick();
        settle(1000);
        Dialog offers = ShadowDialog.getLatestDialog();
        assertTrue(offers instanceof OfferHistoryDialog && offers.isShowing());
        View sheet = offers.getWindow().getDecorView();
        assertEquals(3, list(sheet, R.id.rv_history).getAdapter().getItemCount());
        assertEquals("领先", row(sheet, R.id.rv_history, 0, R.id.tv_status));
        assertEquals("出局", row(sheet, R.id.rv_history, 1, R.id.tv_status));
        offers.dismiss();

        screen.findViewById(R.id.tv_transaction_history).performClick();
        settle(500);
        Fragment deals = screen.getSupportFragmentManager().findFragmentByTag("TransactionHistoryDialog");
        View dealSheet = ((TransactionHistoryDialog) deals).getDialog().getWindow().getDecorView();
        assertEquals(2, list(dealSheet, R.id.rv_history).getAdapter().getItemCount());
        assertEquals("2.0", text(dealSheet, R.id.tv_high_price));
        assertEquals(2, ((LineChartView) dealSheet.findViewById(R.id.chart)).getLineChartData().getLines().get(0).getValues().size());
    }

    @Test
    public void whenTheCountdownEndsTheScreenOffersAndOpensTheNextRound() throws Exception {
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        synchronized (server.backend) {
            auction(1002).end = System.currentTimeMillis();
        }
        settle(1500);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(21));
        settle(1500);
        View root = screen.getWindow().getDecorView();
        assertEquals("已结束", text(root, R.id.tv_status));
        assertEquals("下一场", text(root, R.id.tv_next_auction));

        root.findViewById(R.id.rl_auction_offer).performClick();
        settle(1500);
        long next;
        synchronized (server.backend) {
            next = auction(1002).nextId;
            assertTrue(auction(next).subscribers.contains(MAIN_USER));
        }
        assertEquals(next, screen.getAuctionId());
        assertEquals("即将开始", text(root, R.id.tv_status));
        assertEquals("等待开拍", text(root, R.id.tv_next_auction));
    }

    @Test
    public void rulesSheetAnswersItsPageWithTheAuction() throws Exception {
        logInWithAccount(MAIN_USER);
        BaseAuctionDetailActivity<?> screen = open(NORMAL, 1002);
        screen.findViewById(R.id.tv_auction_tips).performClick();
        settle(500);
        AuctionTipsDialog tips = (AuctionTipsDialog) screen.getSupportFragmentManager().findFragmentByTag("AuctionTipsDialog");
        ShadowWebView page = shadowOf((WebView) tips.getDialog().findViewById(R.id.webView));
        assertEquals("https://auction.example/auctionH5App/ruleDetail", page.getLastLoadedUrl());

        ((AndroidInterface) page.getJavascriptInterface("talvifenNative")).getAuctionInfo();
        settle(200);
        String answer = page.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:getAuctionInfoCb('{") && answer.contains("\\\"auctionId\\\":1002"));
    }
}
