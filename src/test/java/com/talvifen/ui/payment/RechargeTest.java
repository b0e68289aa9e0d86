/*
 * Covers topping up coins: loading the amount choices, checking a typed amount, sending the
 * recharge to the server, and handling WeChat's answer on the result pages. weChatAnswers plays
 * WeChat's part by sending a pay answer to WXPayEntryActivity; the order tests use it as well.
 * Each test logs in and routes to the page it checks, then reads the server's payments under its
 * lock.
 */
package com.talvifen.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.backend.Backend;
import com.talvifen.home.MainActivity;
import com.talvifen.ui.order.OrderActivity;
import com.talvifen.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenderen.android.http.LocalServerInterceptor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends AppTest {

    /**
     * What WeChat does when a payment ends: it starts the app's WXPayEntryActivity with its answer
     * (built by the WeChat SDK's own message channel), and the app launches it.
     */
    public static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.talvifen";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
    }

    private Activity openRecharge() throws Exception {
        // Logs in, routes to the recharge home and returns the started page.
        logIn(MAIN_USER);
        ARouter.getInstance().build("/recharge/home").navigation();
        settle(300);
        return launchStarted();
    }

    @Test
    public void rechargeThatCannotLoadItsChoicesClosesTheLoadingDialog() throws Exception {
        // The server cannot be reached before the page opens, so loading the choices fails, and
        // the loading dialog must be closed rather than left showing.
        System.setProperty(LocalServerInterceptor.SERVER, "127.0.0.1:1");
        openRecharge();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void rechargeAskWeChatAndShowTheResult() throws Exception {
        Activity recharge = openRecharge();
        ((RecyclerView) recharge.findViewById(R.id.rv_pay_amount)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // Choosing the amount at position 3 and paying sends a recharge of 100 to the server.
        recharge.findViewById(R.id.tv_pay).performClick();
        settle(500);

        // WeChat is not installed: the failure page, and the server's order stays unpaid
        assertEquals("错误码：1", ShadowToast.getTextOfLatestToast());
        // The server holds one recharge payment of 100, while the user's coins stay at 5000
        // because no answer has come yet.
        Activity result = launchStarted();
        assertEquals("充值失败", text(result, R.id.txt_title));
        synchronized (server.backend) {
            Backend.Payment p = server.backend.payments.get(0);
            assertTrue(p.recharge);
            assertEquals(100, p.price, 0);
            assertEquals(5000, server.backend.accounts.get(MAIN_USER).coins);
        }

        // After the OK answer, the first launchStarted runs the entry activity and the second runs
        // the result page, whose text pairs 100.0 with 100000 coins.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        launchStarted();
        result = launchStarted();
        assertEquals("充值成功", text(result, R.id.txt_title));
        assertEquals("成功充值 100.0元（100000拍币）", text(result, R.id.tv_content));
    }

    @Test
    public void typedAmountMustBeAWholeNumberFrom10To3000() throws Exception {
        Activity recharge = openRecharge();
        EditText input = recharge.findViewById(R.id.et_input_amount);
        // 3001 is above the allowed range and only shows a toast. 25 is inside it, and the single
        // payment of 25 shows that the first tap created none.
        input.setText("3001");
        recharge.findViewById(R.id.tv_pay).performClick();
        settle(100);
        assertEquals("每次充值范围10-3000元", ShadowToast.getTextOfLatestToast());
        input.setText("25");
        recharge.findViewById(R.id.tv_pay).performClick();
        settle(500);
        synchronized (server.backend) {
            assertEquals(1, server.backend.payments.size());
            assertEquals(25, server.backend.payments.get(0).price, 0);
        }
    }

    @Test
    public void weChatCancelStaysAndFailureShowsTheFailurePage() throws Exception {
        Activity recharge = openRecharge();
        // Pays without choosing an amount; this launchStarted takes the failure page, so the later
        // checks see only what each answer starts. A cancel answer shows a toast and starts
        // nothing, while a communication error toasts code 3 and opens the failure page.
        recharge.findViewById(R.id.tv_pay).performClick();
        settle(500);
        launchStarted();

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        launchStarted();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        weChatAnswers(BaseResp.ErrCode.ERR_COMM);
        launchStarted();
        assertEquals("错误码：3", ShadowToast.getTextOfLatestToast());
        assertEquals("充值失败", text(launchStarted(), R.id.txt_title));
    }

    @Test
    public void rechargeResultPageByRouteShowsSuccessOrFailure() throws Exception {
        logIn(MAIN_USER);
        // The route's rechargeSuccess flag picks the page. True shows success with a continue
        // button that finishes the page; without the flag, the failure page shows a pay-again
        // button.
        ARouter.getInstance().build("/recharge/result").withBoolean("rechargeSuccess", true).navigation();
        settle(300);
        Activity success = launchStarted();
        assertEquals("继续充值", text(success, R.id.tv_2));
        assertEquals("支付成功", text(success, R.id.txt_title));
        success.findViewById(R.id.tv_2).performClick();
        assertTrue(success.isFinishing());

        ARouter.getInstance().build("/recharge/result").navigation();
        settle(300);
        Activity failure = launchStarted();
        assertEquals("重新支付", text(failure, R.id.tv_1));
        assertEquals("支付失败", text(failure, R.id.txt_title));
    }

    @Test
    public void cashierResultLeadsToTheOrdersOrHome() throws Exception {
        logIn(MAIN_USER);
        // payStatus true gives the success text, and its order list button finishes the page and
        // opens OrderActivity. With only a title extra, the home button starts MainActivity.
        Activity result = launch(CashierResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), CashierResultActivity.class).putExtra("payStatus", true));
        assertEquals("支付成功", text(result, R.id.tv_content));
        result.findViewById(R.id.tv_order_list).performClick();
        settle(300);
        assertTrue(result.isFinishing());
        assertEquals(OrderActivity.class, launchStarted().getClass());

        result = launch(CashierResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), CashierResultActivity.class).putExtra("title", "充值失败"));
        result.findViewById(R.id.tv_go_home).performClick();
        settle(300);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
