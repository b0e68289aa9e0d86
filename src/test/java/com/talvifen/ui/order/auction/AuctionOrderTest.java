/*
 * Checks the "my auctions" screen: its won, running and lost tabs (0, 1 and 2), switching its
 * filters, and paying a won item through the H5 order page and its JS bridge. Tests open the
 * screen on a tab through the router and read rows by tab and position. They change the test
 * server's auctions or deals under its lock to set up each case.
 */
package com.talvifen.ui.order.auction;

import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.backend.Backend;
import com.talvifen.common.webview.AndroidInterface;
import com.talvifen.ui.order.entity.OrderFilter;
import com.talvifen.ui.payment.RechargeTest;
import com.talvifen.ui.view.TalvifenWebViewFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenderen.android.http.LocalServerInterceptor;
import com.zenderen.android.ui.smartrefresh.SmartRefreshLayout;
import com.zenderen.android.ui.smartrefresh.constant.RefreshState;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AuctionOrderTest extends AppTest {

    /**
     * The tab index goes in the AUCTION_STATUS extra; the first test checks that the pager opens
     * on that tab.
     */
    private AuctionActivity open(int tab) throws Exception {
        logIn(MAIN_USER);
        ARouter.getInstance().build("/order/auction/list").withInt(AuctionActivity.AUCTION_STATUS, tab).navigation();
        settle(300);
        return (AuctionActivity) launchStarted();
    }

    private static RecyclerView list(AuctionActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_order);
    }

    private static View row(AuctionActivity a, int tab, int position) {
        // Holders exist only for rows that are laid out, so the tab's page must already have been
        // shown.
        return list(a, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps "立即付款" on the won item: the app opens its H5 order page. Returns the page's JS bridge. */
    private AndroidInterface openOrderPage(AuctionActivity a) {
        // Row 1 of tab 0 is the unpaid won item, and its first operation button opens a
        // TalvifenWebViewFragment. Its loaded URL carries auction 1001, and the bridge is read
        // from the shadow WebView under the name "talvifenNative".
        row(a, 0, 1).findViewById(R.id.tv_operation_1).performClick();
        settle(500);
        TalvifenWebViewFragment page = (TalvifenWebViewFragment) a.getSupportFragmentManager().findFragmentByTag("TalvifenWebViewFragment");
        assertEquals("https://auction.example/auctionH5App/orderwrite/1001?auctionId=1001", shadowOf(page.mWebView).getLastLoadedUrl());
        return (AndroidInterface) shadowOf(page.mWebView).getJavascriptInterface("talvifenNative");
    }

    @Test
    public void myAuctionsWonRunningAndLost() throws Exception {
        synchronized (server.backend) {
            // the sealed round's win, paid
            paid(5103, 3);
        }
        // Opening on tab 1 must select pager item 1. Order 5103, paid here at status 3, is shown
        // as the deal in row 0 of tab 0, ahead of the unpaid win in row 1.
        AuctionActivity a = open(1);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        View running = row(a, 1, 0);
        assertEquals("智能手机 128G", text(running, R.id.tv_goods_name));
        assertEquals("进行中", text(running, R.id.tv_order_status));
        assertEquals("继续竞拍", text(running, R.id.tv_operation_1));

        assertEquals("已成交", text(row(a, 0, 0), R.id.tv_order_status));
        assertEquals("平板电脑 10英寸", text(row(a, 0, 0), R.id.tv_goods_name));
        assertEquals("待付款", text(row(a, 0, 1), R.id.tv_order_status));
        assertEquals("立即付款", text(row(a, 0, 1), R.id.tv_operation_1));
        assertEquals("未拍中", text(row(a, 2, 0), R.id.tv_order_status));
    }

    @Test
    public void aPassedRoundShowsNoPriceOfTheRowBefore() throws Exception {
        AuctionActivity a = open(2);
        // Tab 2's top row shows a price title at first, so the empty title and price after the
        // refresh prove the new row did not keep them. Auction 7000 ended an hour ago with the
        // main user enrolled and no leader set, so after the pull-down refresh it is the top lost
        // row.
        assertEquals("成交价：", text(row(a, 2, 0), R.id.tv_price_title));
        synchronized (server.backend) {
            // a no-fee round the main user enrolled in, ended with no bid
            Backend.Auction passed = new Backend.Auction();
            passed.id = 7000;
            passed.goods = server.backend.auction(3002).goods;
            passed.auctionClass = 3;
            passed.status = 3;
            passed.end = System.currentTimeMillis() - Backend.HOUR;
            passed.enrolled.add(MAIN_USER);
            server.backend.auctions.put(passed.id, passed);
        }
        pull(list(a, 2), 600);
        View row = row(a, 2, 0);
        assertEquals("扫地机器人", text(row, R.id.tv_goods_name));
        assertEquals("", text(row, R.id.tv_price_title));
        assertEquals("", text(row, R.id.tv_order_auction_price));
    }

    @Test
    public void aRefreshThatCannotReachTheServerEnds() throws Exception {
        AuctionActivity a = open(0);
        // Requests fail from here on, yet the pull-down refresh must still bring the
        // SmartRefreshLayout around the list back to RefreshState.None.
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:1");
        pull(list(a, 0), 600);
        assertEquals(RefreshState.None, ((SmartRefreshLayout) list(a, 0).getParent()).getState());
    }

    @Test
    public void newTabsGetPagesOfTheirOwn() throws Exception {
        AuctionActivity a = open(0);
        // The new filters put lost first, so tab 0 must now load lost rows instead of keeping the
        // won page.
        ArrayList<OrderFilter> lostFirst = new ArrayList<>();
        lostFirst.add(new OrderFilter("未拍中", 2));
        lostFirst.add(new OrderFilter("我拍中", 1));
        a.setFilter(lostFirst);
        settle(500);
        assertEquals("未拍中", text(row(a, 0, 0), R.id.tv_order_status));
    }

    @Test
    public void payAWonItemFromTheH5OrderPage() throws Exception {
        AuctionActivity a = open(0);
        AndroidInterface js = openOrderPage(a);
        String orderNo;
        synchronized (server.backend) {
            orderNo = server.backend.deals.get(5101).order.orderNumber;
        }
        // Calls the bridge as the page would, with JSON that names the order and the price "2",
        // and the cashier shows "￥2". WeChat is not installed, so the payment is recorded but 5101
        // stays at status 0 and the failure page opens. An OK answer then shows the success page
        // and removes the H5 fragment.
        js.payOrder("{\"orderNo\":\"" + orderNo + "\",\"price\":\"2\"}");
        settle(500);
        Dialog cashier = ShadowDialog.getLatestDialog();
        assertEquals("￥2", text(cashier.getWindow().getDecorView(), R.id.tv_price));
        cashier.findViewById(R.id.tv_pay).performClick();
        settle(500);

        synchronized (server.backend) {
            assertEquals(orderNo, server.backend.payments.get(0).orderNo);
            assertEquals(0, server.backend.deals.get(5101).order.status);
        }
        assertEquals("错误码：1", ShadowToast.getTextOfLatestToast());
        assertEquals("支付失败", text(launchStarted().getWindow().getDecorView(), R.id.txt_title));

        // WeChat's "paid" answer closes the H5 page and shows the success page
        RechargeTest.weChatAnswers(BaseResp.ErrCode.ERR_OK);
        launchStarted();
        assertEquals("支付成功", text(launchStarted().getWindow().getDecorView(), R.id.txt_title));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("TalvifenWebViewFragment"));
    }

    @Test
    public void wonItemPastItsPaymentDeadlineShowsTimedOut() throws Exception {
        synchronized (server.backend) {
            // With payBefore one second in the past, the won row shows as timed out and its pay
            // button is hidden.
            server.backend.deals.get(5101).payBefore = System.currentTimeMillis() - 1000;
        }
        View won = row(open(0), 0, 1);
        assertEquals("已超时", text(won, R.id.tv_order_status));
        assertEquals(View.GONE, won.findViewById(R.id.tv_operation_1).getVisibility());
    }

    @Test
    public void h5PayOrderWithoutItsOrderIsRefused() throws Exception {
        // An empty argument names no order, so the bridge answers with the parameter-error toast.
        openOrderPage(open(0)).payOrder("");
        assertEquals("请求参数错误", ShadowToast.getTextOfLatestToast());
    }
}
