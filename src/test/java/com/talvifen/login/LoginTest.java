/*
 * Covers the ways into the app from MainLoginFragment. These are phone plus SMS code, a refused
 * empty number and a wrong code, WeChat authorization answered through WXEntryActivity, the novice
 * guide with its coin reward or its skip, and a one-time WeChat gift notice. Tests start
 * MainActivity logged out, type into the fragment's fields, and tap its buttons. They then check
 * UserManager, the dialogs shown, and the account the backend holds. The SMS code is read from
 * server.backend after it was sent, so sendCode must come before enterCode. WeChat is stood in for
 * by installing its package with the signature the SDK checks and by launching WXEntryActivity
 * with a response intent.
 */
package com.talvifen.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.talvifen.App;
import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.backend.Backend;
import com.talvifen.common.UserManager;
import com.talvifen.home.MainActivity;
import com.talvifen.home.entity.User;
import com.talvifen.home.view.PBTipsDialog;
import com.talvifen.home.view.WXPBTipsDialog;
import com.talvifen.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenderen.android.ui.dialog.LoadingProgressDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs with the device's graphics, under which a started activity's window is visible, as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest extends AppTest {

    /**
     * Set by startLoggedOut; tests that reach the guide, dialogs or decor view read the activity
     * through it afterwards.
     */
    private MainActivity activity;

    private MainLoginFragment startLoggedOut() {
        activity = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The login fragment is looked up by its tag; with no user logged in the main screen is
        // expected to hold it.
        return (MainLoginFragment) activity.getSupportFragmentManager().findFragmentByTag("MainLoginFragment");
    }

    private void sendCode(MainLoginFragment login, String phone) {
        ((EditText) login.getView().findViewById(R.id.edit_phone)).setText(phone);
        login.getView().findViewById(R.id.tv_send_code).performClick();
        // Gives the send request 1000 ms to reach the backend, so smsCode finds the code for this
        // phone.
        settle(1000);
    }

    private void enterCode(MainLoginFragment login, String code) {
        ((EditText) login.getView().findViewById(R.id.edit_code)).setText(code);
        settle(300);
        login.getView().findViewById(R.id.btn_phone_login).performClick();
        // Gives the login request and what follows it (the guide or a gift notice) 2000 ms to
        // appear.
        settle(2000);
    }

    private String smsCode(String phone) {
        synchronized (server.backend) {
            // Null when no code was sent to this phone.
            return server.backend.smsCodes.get(phone);
        }
    }

    private MainLoginFragment logInByPhone(String phone) {
        MainLoginFragment login = startLoggedOut();
        sendCode(login, phone);
        enterCode(login, smsCode(phone));
        return login;
    }

    /** Taps a view; ButterKnife's click handlers take the next tap only after the main looper ran. */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        settle(100);
    }

    /** The dialog of this type that was shown last. */
    private static <T extends Dialog> T shown(Class<T> type) {
        T last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs already dismissed, so the one returned may no
            // longer be showing, which tests check with isShowing; null when none of the type was
            // shown.
            last = type.isInstance(dialog) ? type.cast(dialog) : last;
        }
        return last;
    }

    private Backend.Account account(int id) {
        synchronized (server.backend) {
            return server.backend.accounts.get(id);
        }
    }

    @Test
    public void phoneAndSmsCodeLogInAndTheHomeShowsTheUser() {
        MainLoginFragment login = startLoggedOut();
        // the logged-out app stays up while the user takes a while on the login screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(login.isResumed());
        sendCode(login, "13800000001");
        enterCode(login, smsCode("13800000001"));

        User user = UserManager.getInstance().getUser();
        assertEquals(Long.valueOf(MAIN_USER), user.id);
        assertEquals(Long.valueOf(5000), user.coinNum);
        assertFalse(login.isAdded());
        ViewPager tabs = activity.findViewById(R.id.viewPager);
        assertEquals(0, tabs.getCurrentItem());
        tabs.setCurrentItem(3);
        settle(1000);
        assertEquals("竞拍达人", text(activity.getWindow().getDecorView(), R.id.iv_user_nick_name));
        assertEquals("5000", text(activity.getWindow().getDecorView(), R.id.tv_coinNum));
    }

    @Test
    public void anEmptyPhoneSendsNothingAndAWrongCodeIsRefusedWithTheServersMessage() {
        MainLoginFragment login = startLoggedOut();
        // An empty number is refused with a toast before any request, so the backend holds no SMS
        // code at all.
        sendCode(login, "");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        synchronized (server.backend) {
            assertTrue(server.backend.smsCodes.isEmpty());
        }

        sendCode(login, "13800000001");
        // The wrong code is the real one plus one, wrapped modulo 1,000,000 and zero-padded to six
        // digits: 123456 gives 123457 and 999999 gives 000000, so it always differs yet keeps the
        // code's form.
        enterCode(login, String.format("%06d", (Integer.parseInt(smsCode("13800000001")) + 1) % 1_000_000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(login.isAdded());
    }

    /** The WeChat app as a phone has it: its package, signed as the WeChat SDK checks. */
    private static void installWeChat() throws Exception {
        // Reads the SDK's private static WX_APP_SIGNATURE by reflection, so the installed package
        // carries exactly the signature the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Installing through the shadow package manager makes the package visible to the SDK's
        // check for an installed WeChat app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Delivers WeChat's answer to the app's WXEntryActivity, in the intent WeChat sends it in. */
    private void answerFromWeChat(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes errCode and code into the bundle that becomes the intent's extras, the
        // form WXEntryActivity reads the response from.
        resp.toBundle(bundle);
        // The content carries App.wxId, the app id the response must name.
        String content = "weixin://sendresp?appid=" + App.wxId;
        int sdkVersion = 638058496;
        launch(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm")));
        settle(1000);
    }

    @Test
    public void weChatLoginNeedsWeChatAndLogsInWithTheCodeItAnswers() throws Exception {
        MainLoginFragment login = startLoggedOut();
        View weChatButton = login.getView().findViewById(R.id.img_wx);
        weChatButton.performClick();
        // Without the package the tap only toasts and starts no activity.
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        installWeChat();
        settle(1000);
        weChatButton.performClick();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The auth request goes to the WeChat package and asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        // A cancelled answer must close the loading dialog and leave the user logged out.
        answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertFalse(shown(LoadingProgressDialog.class).isShowing());
        assertFalse(UserManager.getInstance().isLogin());

        weChatButton.performClick();
        answerFromWeChat(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        User user = UserManager.getInstance().getUser();
        synchronized (server.backend) {
            Backend.Account weChatAccount = server.backend.user(user.accessToken);
            assertEquals(user.id.longValue(), weChatAccount.id);
            // The account made by the WeChat login has no phone, unlike the phone-login accounts.
            assertNull(weChatAccount.phone);
        }
        assertFalse(login.isAdded());
    }

    @Test
    public void aNewUserGoesThroughTheGuideAndGetsTheBeginnerCoins() {
        logInByPhone("13800000002");
        View guide = activity.getSupportFragmentManager().findFragmentByTag("NoviceGuideFragment").getView();
        // Three taps on tv_next pass the guide's pages; the last brings up the PBTipsDialog with
        // the reward.
        for (int page = 0; page < 3; page++) {
            tap(guide, R.id.tv_next);
        }
        View tips = shown(PBTipsDialog.class).getWindow().getDecorView();
        assertEquals("恭喜完成新手引导", text(tips, R.id.tv_title));
        assertEquals("1000拍币", text(tips, R.id.tv_pb_tips));
        tap(tips, R.id.tv_confirm);
        settle(1000);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NoviceGuideFragment"));
        assertTrue(UserManager.getInstance().getUser().beginner);
        assertTrue(account(10002).beginner);
        // The account had 100 coins before the reward, so 100 + 1000 = 1100; the skip test keeps
        // 100.
        assertEquals(1100, account(10002).coins);
    }

    @Test
    public void skippingTheGuideAsksFirstAndForgoesTheCoins() {
        logInByPhone("13800000002");
        View guide = activity.getSupportFragmentManager().findFragmentByTag("NoviceGuideFragment").getView();
        tap(guide, R.id.iv_skip);
        PBTipsDialog tips = shown(PBTipsDialog.class);
        assertEquals("完成新手引导可得1000拍币", text(tips.getWindow().getDecorView(), R.id.tv_title));
        // tv_guid closes the dialog and leaves the guide in place.
        tap(tips.getWindow().getDecorView(), R.id.tv_guid);
        assertFalse(tips.isShowing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("NoviceGuideFragment"));

        tap(guide, R.id.iv_skip);
        // Reuses tips, so the second skip tap must show that same dialog instance again;
        // tv_confirm_bottom then ends the guide without the coins, while beginner is still set.
        tap(tips.getWindow().getDecorView(), R.id.tv_confirm_bottom);
        settle(1000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NoviceGuideFragment"));
        assertTrue(account(10002).beginner);
        assertEquals(100, account(10002).coins);
    }

    @Test
    public void aLoginCarryingAWeChatGiftShowsItsNoticeOnce() {
        synchronized (server.backend) {
            // The gift text is put on the account before logging in, so the login answer carries
            // it.
            server.backend.accounts.get(MAIN_USER).wxNews = "您获得了微信拍币奖励100拍币";
        }
        logInByPhone("13800000001");

        WXPBTipsDialog notice = shown(WXPBTipsDialog.class);
        assertTrue(notice.isShowing());
        assertEquals("您获得了微信拍币奖励100拍币", text(notice.getWindow().getDecorView(), R.id.tv_tips));
        tap(notice.getWindow().getDecorView(), R.id.tv_wxpb);
        assertFalse(notice.isShowing());
        // Closing the notice clears the gift on both sides: an empty string in the app's user,
        // null on the server.
        assertEquals("", UserManager.getInstance().getUser().wxNews);
        assertNull(account(MAIN_USER).wxNews);
    }
}
