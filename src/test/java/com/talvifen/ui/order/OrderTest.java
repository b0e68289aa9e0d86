/*
 * Drives the order list and order detail screens against the in-process test server, and checks
 * both what the screens show and what the server stored after each action. Every test starts from
 * the paid orders set up in payTheMallOrders. Each test then opens a screen through the router as
 * the main user, taps views and reads texts through the helpers here. server.backend is only read
 * or changed inside blocks synchronized on it. The order status numbers read back from the server
 * are 0 while unpaid, 10 after a cancel and 5 after a confirmed receipt, as the tests below
 * assert.
 */
package com.talvifen.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.backend.Backend;
import com.talvifen.ui.order.entity.Order;
import com.talvifen.ui.payment.RechargeTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenderen.android.http.LocalServerInterceptor;
import com.zenderen.android.ui.StateView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderTest extends AppTest {

    /**
     * Logs in first, then routes with orderId as a long extra; the list tests pass 0. Returns the
     * activity that the route started.
     */
    private Activity open(String route, long orderId) throws Exception {
        logIn(MAIN_USER);
        ARouter.getInstance().build(route).withLong("orderId", orderId).navigation();
        settle(300);
        return launchStarted();
    }

    private static RecyclerView list(Activity orders, int tab) {
        // Reads the rv_order list from the view of the fragment that the pager's adapter gives for
        // the tab index.
        ViewPager pager = orders.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_order);
    }

    private static RecyclerView tab(Activity orders, int tab) {
        ((ViewGroup) orders.findViewById(R.id.tb_filter)).getChildAt(tab).performClick();
        // Taps the tab's child in the tb_filter bar so that filter's page is shown and loaded
        // before its list is read.
        settle(500);
        return list(orders, tab);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives a holder only for rows that are laid out, so the
        // position must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static boolean showsEmpty(RecyclerView list) {
        // The list's grandparent ends with a StateView. The list counts as empty only when both
        // the StateView and its empty view are visible.
        ViewGroup root = (ViewGroup) ((View) list.getParent()).getParent();
        StateView state = (StateView) root.getChildAt(root.getChildCount() - 1);
        return state.getVisibility() == View.VISIBLE && state.getEmptyView().getVisibility() == View.VISIBLE;
    }

    /** The cashier's dialog: taps its pay button. */
    private static void payInCashier(String price) {
        Dialog cashier = ShadowDialog.getLatestDialog();
        // Checks the price as "￥" plus the given text (for example "2.0" gives "￥2.0") before
        // tapping pay, so a wrong dialog fails here rather than later.
        assertEquals("￥" + price, text(cashier.getWindow().getDecorView(), R.id.tv_price));
        cashier.findViewById(R.id.tv_pay).performClick();
        settle(500);
    }

    private static void confirm(String tips) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the latest dialog's tips text, then taps tv_right to accept it.
        assertEquals(tips, text(dialog.getWindow().getDecorView(), R.id.tv_tips));
        dialog.findViewById(R.id.tv_right).performClick();
        settle(500);
    }

    private Backend.Deal deal(int orderId) {
        // Reads a deal by order id under the backend lock; tests check deal(...).order.status
        // right after an action to see what the server stored.
        synchronized (server.backend) {
            return server.backend.deals.get(orderId);
        }
    }

    /**
     * The main user's mall orders as paid earlier (the seed has none paid; only test code marks an
     * order paid): the cooker shipped, the shopping card received with its codes, the phone credit to ship.
     */
    @Before
    public void payTheMallOrders() {
        synchronized (server.backend) {
            // Marks three seeded orders paid at the given statuses. The shipped one gets a
            // delivery time one day after payment and a courier number built from its own order
            // number, which the detail test rebuilds as "KD" + orderNumber.
            Order shipped = paid(5104, 4);
            shipped.deliverTime = shipped.payTime + Backend.DAY;
            shipped.logisticsCompany = "同城快递";
            shipped.logisticsNumber = "KD" + shipped.orderNumber;
            Order card = paid(5105, 5);
            // The card number is "8800" followed by the order id zero-padded to 12 digits, so id
            // 5105 gives 8800000000005105. The password is the creation time in upper-case hex,
            // which the copy test compares with the clipboard.
            card.itemList.get(0).cardNo = String.format("8800%012d", card.id);
            card.itemList.get(0).cardPwd = Long.toHexString(card.createTime).toUpperCase();
            paid(5106, 3);
        }
    }

    /** A new order of the main user's on the server (the cooker, at the given status and time). */
    private void newOrder(int status, long time) {
        synchronized (server.backend) {
            // Adds a deal for the main user on the goods of auction 1003, with the given status
            // and time.
            server.backend.deal(server.backend.accounts.get(MAIN_USER), server.backend.auction(1003).goods, 10, 0, status, time);
        }
    }

    @Test
    public void myOrdersByFilterWithRefreshAndLoadMore() throws Exception {
        // Adds twenty orders at status 10, the status a cancel leaves, with times from 0 to 19000
        // ms after the epoch. The top row still shows an unpaid seeded order.
        for (int i = 0; i < 20; i++) {
            newOrder(10, 1000L * i);
        }
        Activity orders = open("/order/list", 0);
        RecyclerView all = list(orders, 0);
        // The first page holds 20 rows. Pulling up with a negative distance loads the next page
        // and the count reaches 26, so six orders lay beyond the first page.
        assertEquals(20, all.getAdapter().getItemCount());
        assertEquals("待付款", text(row(all, 0), R.id.tv_order_status));
        assertEquals("智能手机 128G", text(row(all, 0), R.id.tv_goods_name));
        pull(all, -600);
        assertEquals(26, all.getAdapter().getItemCount());

        // Tab 2 first shows only the phone credit order that was paid at status 3. An order added
        // at status 3 with the current time appears at the top after a pull-down refresh, which
        // makes two rows.
        RecyclerView toShip = tab(orders, 2);
        assertEquals(1, toShip.getAdapter().getItemCount());
        assertEquals("手机号码：13800000001", text(row(toShip, 0), R.id.tv_order_mark));
        newOrder(3, System.currentTimeMillis());
        pull(toShip, 600);
        assertEquals(2, toShip.getAdapter().getItemCount());
        assertEquals("电饭煲 4L", text(row(toShip, 0), R.id.tv_goods_name));
    }

    @Test
    public void aLoadMoreThatCannotReachTheServerCanBeTriedAgain() throws Exception {
        for (int i = 0; i < 20; i++) {
            newOrder(10, 1000L * i);
        }
        RecyclerView all = list(open("/order/list", 0), 0);
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:1");
        pull(all, -600);
        assertEquals(20, all.getAdapter().getItemCount());
        assertFalse(showsEmpty(all));
        server.pointAppHere();
        pull(all, -600);
        assertEquals(26, all.getAdapter().getItemCount());
    }

    @Test
    public void payAnUnpaidOrderFromTheList() throws Exception {
        RecyclerView all = list(open("/order/list", 0), 0);
        // Row 0 is the seeded unpaid order 5101; its cashier button opens the cashier dialog at
        // price 2.0.
        row(all, 0).findViewById(R.id.tv_cashier).performClick();
        settle(500);
        payInCashier("2.0");

        // WeChat is not installed: the failure page; the order stays unpaid
        assertEquals("错误码：1", ShadowToast.getTextOfLatestToast());
        assertEquals("支付失败", text(launchStarted(), R.id.txt_title));
        synchronized (server.backend) {
            // The pay request reached the server and holds this order's number, yet the order
            // status stays 0.
            assertEquals(deal(5101).order.orderNumber, server.backend.payments.get(0).orderNo);
            assertEquals(0, deal(5101).order.status);
        }
        // After WeChat's OK answer, the first launchStarted runs the WXPayEntryActivity that
        // receives it, and the second runs the result page it opens.
        RechargeTest.weChatAnswers(BaseResp.ErrCode.ERR_OK);
        launchStarted();
        assertEquals("支付成功", text(launchStarted(), R.id.txt_title));
    }

    @Test
    public void cancelAnUnpaidOrderAndItLeavesTheUnpaidFilter() throws Exception {
        RecyclerView unpaid = tab(open("/order/list", 0), 1);
        // Tab 1 lists only the unpaid order 5101. After the confirmed cancel, the server holds
        // status 10 and the tab shows its empty state.
        assertEquals(1, unpaid.getAdapter().getItemCount());
        row(unpaid, 0).findViewById(R.id.tv_cancel).performClick();
        confirm("确认要取消订单吗？");

        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, deal(5101).order.status);
        assertTrue(showsEmpty(unpaid));
    }

    @Test
    public void aCancelThatCannotReachTheServerSaysItFailed() throws Exception {
        RecyclerView unpaid = tab(open("/order/list", 0), 1);
        Activity detail = open("/order/detail", 5101);
        // The detail page is opened while the server can still be reached. Both cancel paths for
        // order 5101, from the list row and from the detail page, must then toast a failure and
        // close the confirm dialog.
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:1");
        row(unpaid, 0).findViewById(R.id.tv_cancel).performClick();
        confirm("确认要取消订单吗？");
        assertEquals("订单取消失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The toast is reset so that the second check sees a new toast and not the one left from
        // the list.
        ShadowToast.reset();
        detail.findViewById(R.id.tv_cancel).performClick();
        confirm("确认要取消订单吗？");
        assertEquals("订单取消失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, deal(5101).order.status);
    }

    @Test
    public void orderDetailShowsGoodsExpressAndCopiesCardCodes() throws Exception {
        // Order 5104 was marked shipped before each test, so its courier, number and address are
        // shown along with the goods row.
        Activity shipped = open("/order/detail", 5104);
        assertEquals("已发货", text(shipped, R.id.tv_order_status));
        assertEquals("物流类型: 同城快递", text(shipped, R.id.tv_express_company));
        assertEquals("快递单号：KD" + deal(5104).order.orderNumber, text(shipped, R.id.tv_tv_express_num));
        assertEquals("广东省深圳市南山区科技园路1号", text(shipped, R.id.tv_express_address));
        assertEquals("电饭煲 4L", text(row(shipped.findViewById(R.id.rv_goods), 0), R.id.tv_goods_name));

        Activity card = open("/order/detail", 5105);
        assertEquals("卡号密码：", text(card, R.id.tv_remarks_type));
        // Tapping copy on the card row puts the card password set before the test on the
        // clipboard.
        row(card.findViewById(R.id.rv_card), 0).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(deal(5105).order.itemList.get(0).cardPwd, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Activity credit = open("/order/detail", 5106);
        assertEquals("话费充值号码：", text(credit, R.id.tv_remarks_type));
        // The phone credit order 5106 has a remarks row but its copy button is hidden. Opening
        // with orderId 0 finishes the page at once and shows a toast.
        assertEquals(View.GONE, row(credit.findViewById(R.id.rv_card), 0).findViewById(R.id.tv_copy).getVisibility());
        assertTrue(open("/order/detail", 0).isFinishing());
        assertTrue(ShadowToast.showedToast("没有找到订单号"));
    }

    @Test
    public void confirmReceiptCompletesTheOrder() throws Exception {
        Activity detail = open("/order/detail", 5104);
        // Confirming receipt on the shipped order 5104 moves it to status 5 and hides the bottom
        // bar that held the actions.
        detail.findViewById(R.id.tv_confirm_receipt).performClick();
        confirm("确认已收货");

        assertEquals(5, deal(5104).order.status);
        assertEquals("交易成功", text(detail, R.id.tv_order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void unpaidOrderDetailPaysOrCancels() throws Exception {
        Activity detail = open("/order/detail", 5101);
        assertEquals("等待买家付款", text(detail, R.id.tv_order_status));
        detail.findViewById(R.id.tv_pay).performClick();
        settle(500);
        // Closing the cashier without paying must leave the tested code in the server's logs and
        // create no payment. The later attempt that pays leaves exactly one payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        settle(500);
        synchronized (server.backend) {
            assertTrue(server.backend.logs.toString().contains("A_TALVIFEN0038000116"));
        }
        detail.findViewById(R.id.tv_pay).performClick();
        settle(500);
        payInCashier("2.0");
        assertEquals("支付失败", text(launchStarted(), R.id.txt_title));
        synchronized (server.backend) {
            assertEquals(1, server.backend.payments.size());
        }

        // The cancel then moves 5101 to status 10, shows the closed status and hides the actions.
        detail.findViewById(R.id.tv_cancel).performClick();
        confirm("确认要取消订单吗？");
        assertEquals(10, deal(5101).order.status);
        assertEquals("订单关闭", text(detail, R.id.tv_order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void refusedPayCancelAndConfirmShowTheReason() throws Exception {
        RecyclerView unpaid = tab(open("/order/list", 0), 1);
        Activity shipped = open("/order/detail", 5104);
        synchronized (server.backend) {
            // The list and the detail page are opened first, and then the server changes behind
            // them: 5101 is cancelled and 5104 is set to status 5. Each later tap is refused, the
            // toast gives its reason, and no payment is recorded.
            server.backend.cancel(server.backend.accounts.get(MAIN_USER), 5101);
            server.backend.deals.get(5104).order.status = 5;
        }
        row(unpaid, 0).findViewById(R.id.tv_cashier).performClick();
        settle(500);
        payInCashier("2.0");
        assertEquals("订单不是待付款状态", ShadowToast.getTextOfLatestToast());
        row(unpaid, 0).findViewById(R.id.tv_cancel).performClick();
        confirm("确认要取消订单吗？");
        assertEquals("订单取消失败", ShadowToast.getTextOfLatestToast());
        shipped.findViewById(R.id.tv_confirm_receipt).performClick();
        confirm("确认已收货");
        assertEquals("订单未发货", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertTrue(server.backend.payments.isEmpty());
        }
    }
}
