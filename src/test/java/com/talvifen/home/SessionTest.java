/*
 * Covers the logged-in session as MainActivity starts and ends it. A token with less than three
 * days left is renewed and one with exactly three days is kept. A token the server no longer
 * accepts logs the user out with a single toast and brings up a new screen showing login. Logging
 * out from settings asks first and then ends the session on both the app and server sides. Each
 * test builds the session with logIn and UserManager, edits server.backend under its lock,
 * launches, and compares the app's user with the account the backend maps the token to.
 */
package com.talvifen.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.backend.Backend;
import com.talvifen.common.UserManager;
import com.talvifen.common.broadcast.AccountBroadcastReceiver;
import com.talvifen.home.entity.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in session: renewed at start, ended by the server or by the user. */
public class SessionTest extends AppTest {

    private MainActivity start() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * The login screen is the fragment tagged MainLoginFragment; its presence is what these tests
     * take as logged out on screen.
     */
    private static boolean showsLogin(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("MainLoginFragment") != null;
    }

    @Test
    public void aTokenExpiringWithinThreeDaysIsRenewedAtStart() {
        User user = logIn(MAIN_USER);
        String old = user.accessToken;
        // 3 × 24 × 3600 − 1 = 259199 s, one second under three days; the next test keeps 259200 s,
        // so renewal starts just below three days.
        user.expireInSec = 3 * 24 * 3600L - 1;
        // Stores the edited expiry as the current user, so the launch reads 259199 s rather than
        // what logIn gave.
        UserManager.getInstance().setCurrentUser(user);
        start();

        User renewed = UserManager.getInstance().getUser();
        assertNotEquals(old, renewed.accessToken);
        assertEquals(Long.valueOf(Backend.TOKEN_SECONDS), renewed.expireInSec);
        synchronized (server.backend) {
            // The old token must no longer map to any account, while the new one maps to
            // MAIN_USER.
            assertNull(server.backend.user(old));
            assertEquals(MAIN_USER, server.backend.user(renewed.accessToken).id);
        }
    }

    @Test
    public void aTokenWithThreeDaysLeftIsKept() {
        User user = logIn(MAIN_USER);
        user.expireInSec = 3 * 24 * 3600L;
        UserManager.getInstance().setCurrentUser(user);
        start();

        assertEquals(user.accessToken, UserManager.getInstance().getUserToken());
        synchronized (server.backend) {
            assertEquals(MAIN_USER, server.backend.user(user.accessToken).id);
        }
    }

    @Test
    public void aTokenTheServerRefusesLogsOutOnceAndTheLoginScreenReturns() throws Exception {
        User user = logIn(MAIN_USER);
        // Set true first, so the receiver acts on this logout; the test then expects exactly one
        // toast.
        AccountBroadcastReceiver.isFirstReceived = true;
        synchronized (server.backend) {
            // The token is ended on the server before the launch, so the app's first request with
            // it is refused.
            server.backend.logout(user.accessToken);
        }
        MainActivity first = start();

        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(UserManager.getInstance().isLogin());
        // The activity that met the refusal does not show login itself; the one it started,
        // brought up by launchStarted, does.
        assertFalse(showsLogin(first));
        assertTrue(showsLogin((MainActivity) launchStarted()));
    }

    @Test
    public void loggingOutFromSettingsAsksFirstThenEndsTheSessionAndShowsTheLoginScreen() throws Exception {
        User user = logIn(MAIN_USER);
        MainActivity main = start();
        ViewPager tabs = main.findViewById(R.id.viewPager);
        // Page 3 of the main pager holds the settings icon.
        tabs.setCurrentItem(3);
        settle(300);
        main.findViewById(R.id.iv_setting).performClick();
        settle(300);
        Activity setting = launchStarted();

        touch(setting.findViewById(R.id.tv_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认要退出吗？", text(confirm.getWindow().getDecorView(), R.id.tv_tips));
        // tv_left declines: the session stays and the settings screen stays open.
        confirm.findViewById(R.id.tv_left).performClick();
        settle(500);
        assertTrue(UserManager.getInstance().isLogin());
        assertFalse(setting.isFinishing());

        touch(setting.findViewById(R.id.tv_logout));
        // tv_right confirms. Within 1000 ms the session ends, settings finishes, and the main
        // screen shows login on page 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        settle(1000);
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(setting.isFinishing());
        assertTrue(showsLogin(main));
        assertEquals(0, tabs.getCurrentItem());
        synchronized (server.backend) {
            // The server must have dropped the token too, not only the app.
            assertNull(server.backend.user(user.accessToken));
        }
    }
}
