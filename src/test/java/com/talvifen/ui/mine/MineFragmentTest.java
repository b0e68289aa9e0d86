/*
 * Checks the mine tab against the server: the nickname, the coin, voucher and ticket balances, the
 * unpaid-order badge, and where each entry leads. It also checks the about and settings screens
 * reached by their routes. The helpers switch tabs through the bottom bar and tap with real touch
 * events. After a short wait they take the next started activity from Robolectric's record.
 */
package com.talvifen.ui.mine;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvifen.AppTest;
import com.talvifen.BuildConfig;
import com.talvifen.R;
import com.talvifen.common.H5Url;
import com.talvifen.home.MainActivity;
import com.talvifen.ui.mine.about.AboutActivity;
import com.talvifen.ui.mine.setting.SettingActivity;
import com.talvifen.ui.order.OrderActivity;
import com.talvifen.ui.order.auction.AuctionActivity;
import com.talvifen.ui.payment.RechargeActivity;
import com.talvifen.ui.view.TalvifenWebViewFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTest {

    private static void tapTab(MainActivity main, int position) {
        // The tab bar is the second child of the view pager's parent, and tab positions count from
        // 0.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1);
        tabs.getChildAt(position).performClick();
        settle(500);
    }

    /** A finger's tap in the middle of the view (the badge wraps its entry in a frame of the entry's id). */
    private static void tap(View view) {
        // Both events share one timestamp at the view's centre, so the view sees an immediate
        // press and release.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    private static Intent started() {
        settle(300);
        // Each call takes the next recorded start, so one call per tap keeps taps and starts
        // paired.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mineShowsTheServersBalancesAndUnpaidBadgeAndItsEntriesOpenTheirScreens() {
        logIn(MAIN_USER);
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tapTab(main, 3);
        // The fragment list is read at index 3, the position of the tab just tapped.
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(3);
        View root = mine.getView();
        assertEquals("竞拍达人", text(root, R.id.iv_user_nick_name));
        assertEquals("5000", text(root, R.id.tv_coinNum));
        assertEquals("300", text(root, R.id.tv_voucherNum));
        assertEquals("20.0", text(root, R.id.tv_ticket));
        // The badge is read from the fragment's field, and 1 is the server's count of unpaid
        // orders.
        assertEquals("1", mine.nonPaymentBadge.getText().toString());
        assertEquals(View.VISIBLE, mine.nonPaymentBadge.getVisibility());

        int[] entries = {R.id.iv_setting, R.id.tv_order, R.id.tv_recharge, R.id.tv_auction_mine, R.id.tv_auctioning, R.id.tv_auction_no};
        Class<?>[] screens = {SettingActivity.class, OrderActivity.class, RechargeActivity.class, AuctionActivity.class, AuctionActivity.class, AuctionActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(root.findViewById(entries[i]));
            Intent opened = started();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The expected status is 0 for the first four entries (i up to 3), then 1 and 2 for
            // the last two auction lists. Screens opened without the extra also read the default
            // 0.
            assertEquals(Math.max(0, i - 3), opened.getIntExtra(AuctionActivity.AUCTION_STATUS, 0));
        }

        synchronized (server.backend) {
            // This server change must leave no unpaid order, as the badge check below expects.
            paid(5101, 3);
        }
        // Leaving the tab and coming back makes the mine screen load its data again.
        tapTab(main, 0);
        tapTab(main, 3);
        assertEquals(View.GONE, mine.nonPaymentBadge.getVisibility());
    }

    @Test
    public void aboutAndSettingsOpenByTheirRoutesAndAboutShowsTheAppsVersion() throws Exception {
        logIn(MAIN_USER);
        ARouter.getInstance().build("/mine/about").navigation();
        settle(300);
        AboutActivity about = (AboutActivity) launchStarted();
        // The version line must be built from the build's own version name.
        assertEquals("版本号：" + BuildConfig.VERSION_NAME, text(about.getWindow().getDecorView(), R.id.tv_version));

        ARouter.getInstance().build("/mine/setting").navigation();
        settle(300);
        SettingActivity setting = (SettingActivity) launchStarted();
        setting.findViewById(R.id.tv_about).performClick();
        settle(300);
        TalvifenWebViewFragment web = (TalvifenWebViewFragment) setting.getSupportFragmentManager().findFragmentByTag("TalvifenWebViewFragment");
        // The about entry opens a web fragment found by tag, and its web view's shadow reports the
        // last URL loaded.
        assertEquals(H5Url.about, shadowOf(web.mWebView).getLastLoadedUrl());
    }
}
