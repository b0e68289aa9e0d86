/*
 * Checks the app's H5 pages: the web view fragment opened from the home screen, its back handling
 * and toolbar, the shopping tab's reload after login, and the calls a page makes through its
 * "talvifenNative" JS bridge. openFromMine launches MainActivity, taps an entry view and keeps the
 * activity in main. page() and the tests then use main to find the web view fragment by its tag.
 */
package com.talvifen.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.common.H5Url;
import com.talvifen.common.webview.AndroidInterface;
import com.talvifen.home.MainActivity;
import com.talvifen.home.event.LoginSuccessEvent;
import com.talvifen.ui.payment.CashierResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5PageTest extends AppTest {

    /**
     * Set by openFromMine or by the shopping test; page() reads it, so it must be set first.
     */
    private MainActivity main;

    private WebView openFromMine(int entry) {
        logIn(MAIN_USER);
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(entry).performClick();
        settle(200);
        return page().mWebView;
    }

    private TalvifenWebViewFragment page() {
        return (TalvifenWebViewFragment) main.getSupportFragmentManager().findFragmentByTag("TalvifenWebViewFragment");
    }

    /** The shown dialog that holds the view; the home's upgrade dialog may come before or after it. */
    private static Dialog shownDialogWith(int id) {
        // Runs up to 50 rounds, each after settle(100), looking through every shown dialog for one
        // that is still showing and holds the view. Another dialog may be newer, so the latest
        // dialog alone cannot be relied on. Throws if no such dialog shows within those rounds.
        for (int waited = 0; waited < 5000; waited += 100) {
            settle(100);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    return dialog;
                }
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    private static AndroidInterface bridge(WebView web) {
        return (AndroidInterface) shadowOf(web).getJavascriptInterface("talvifenNative");
    }

    @Test
    public void aPageLoadsItsUrlAndBackStepsThroughItsHistory() {
        WebView web = openFromMine(R.id.tv_address);
        assertEquals(H5Url.address_list, shadowOf(web).getLastLoadedUrl());
        // the page's history: as loaded, then a link followed in it
        shadowOf(web).pushEntryToHistory(H5Url.address_list);
        shadowOf(web).pushEntryToHistory("https://h5.auction.example/auctionH5App/address_edit");
        main.onBackPressed();
        settle(100);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        TalvifenWebViewFragment closed = page();
        main.onBackPressed();
        settle(100);
        assertNull(page());
        // a loading dialog asked of the closed page shows nothing
        Dialog latest = ShadowDialog.getLatestDialog();
        // A page that is already closed must show no loading dialog, so the latest dialog stays
        // the same object.
        closed.showLoadingDialog("加载中");
        assertSame(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPageViewMadeAgainKeepsOneToolbar() {
        openFromMine(R.id.tv_address);
        TalvifenWebViewFragment page = page();
        // Detaching and attaching rebuilds the fragment's view. The root must then hold exactly
        // two children, with the toolbar first and no second layout_toolbar inside the content.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        settle(100);
        ViewGroup root = (ViewGroup) page.getView();
        assertEquals(2, root.getChildCount());
        assertSame(page.toolbar, root.getChildAt(0));
        assertTrue(root.getChildAt(1).findViewById(R.id.layout_toolbar) == null);
    }

    @Test
    public void theShoppingTabsPageAndAReloadAfterLogin() {
        logIn(MAIN_USER);
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Walks the activity's fragments to find the shopping tab. Its page loads H5Url.shopping,
        // and a login event reloads it once; the test fails if no such fragment exists.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ShoppingWebViewFragment) {
                WebView web = ((ShoppingWebViewFragment) tab).mWebView;
                assertEquals(H5Url.shopping, shadowOf(web).getLastLoadedUrl());
                EventBus.getDefault().post(new LoginSuccessEvent());
                settle(100);
                assertEquals(1, shadowOf(web).getReloadInvocations());
                return;
            }
        }
        throw new AssertionError("no shopping tab");
    }

    @Test
    public void bridgeCallsFromThePageDoTheirWork() {
        WebView web = openFromMine(R.id.layout_coin);
        // getUserInfo answers by evaluating getUserInfoCb with the user as JSON, starting with id
        // 10001.
        bridge(web).getUserInfo();
        settle(100);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:getUserInfoCb('{\"id\":10001,"));

        // open("sign") puts a new page on top with the sign URL; close on that page brings back
        // the first web view.
        bridge(web).open("sign");
        settle(200);
        WebView opened = page().mWebView;
        assertEquals("https://auction.example/auctionH5App/sign", shadowOf(opened).getLastLoadedUrl());
        bridge(opened).close();
        settle(200);
        assertEquals(web, page().mWebView);

        String orderNumber;
        synchronized (server.backend) {
            orderNumber = server.backend.deals.get(5101).order.orderNumber;
        }
        // payOrder with order 5101 and price "3" opens the cashier, which is found by its pay
        // button. The request reaches the server, and since WeChat is not installed, main starts
        // CashierResultActivity and the failure toast shows. goBack through the bridge then closes
        // the page.
        bridge(web).payOrder("{\"orderNo\":\"" + orderNumber + "\",\"price\":\"3\"}");
        shownDialogWith(R.id.tv_pay).findViewById(R.id.tv_pay).performClick();
        settle(800);
        synchronized (server.backend) {
            assertEquals(orderNumber, server.backend.payments.get(0).orderNo);
        }
        // WeChat is not installed here: the pay result screen tells of the failure
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(CashierResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("错误码：1", ShadowToast.getTextOfLatestToast());

        bridge(web).goBack();
        settle(200);
        assertNull(page());
    }

    @Test
    public void anOutsidePageGetsNoTokenNorUserInfo() {
        WebView web = openFromMine(R.id.layout_coin);
        // Once a page on another host is loaded, getToken and getUserInfo must evaluate no script.
        web.loadUrl("https://other.example/page");
        bridge(web).getToken();
        bridge(web).getUserInfo();
        settle(100);
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aPayCallWithoutAnOrderIsRefused() {
        WebView web = openFromMine(R.id.layout_coin);
        // An empty argument is refused with a toast before any payment reaches the server.
        bridge(web).payOrder("");
        assertEquals("请求参数错误", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertTrue(server.backend.payments.isEmpty());
        }
    }
}
