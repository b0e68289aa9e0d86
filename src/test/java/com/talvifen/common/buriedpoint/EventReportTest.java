package com.talvifen.common.buriedpoint;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.common.webview.AndroidInterface;
import com.talvifen.home.MainActivity;
import com.talvifen.home.entity.User;
import com.talvifen.ui.view.TalvifenWebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EventReportTest extends AppTest {

    private MainActivity main;

    /** App.onCreate runs for each test in one process here, and LeakCanary installs only once a process. */
    @After
    public void forgetLeakCanary() {
        LeakCanaryInternals.installedRefWatcher = null;
    }

    /** Opens the address page from "Mine" (a tap that is reported). */
    private void openAddressPage() {
        User user = logIn(MAIN_USER);
        synchronized (server.backend) {
            // the balances that a finished login's user info leaves on the user
            user.coinNum = server.backend.accounts.get(MAIN_USER).coins;
            user.voucherNum = server.backend.accounts.get(MAIN_USER).vouchers;
        }
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_address).performClick();
        settle(800);
    }

    /** The events of this id that the log server received. */
    private List<JsonObject> received(String eventId) {
        List<JsonObject> events = new ArrayList<>();
        synchronized (server.backend) {
            for (JsonElement e : server.backend.logs) {
                if (eventId.equals(e.getAsJsonObject().get("eventid").getAsString())) {
                    events.add(e.getAsJsonObject());
                }
            }
        }
        return events;
    }

    @Test
    public void aTapsEventReachesTheLogServerWithDeviceAndUserFields() {
        openAddressPage();
        JsonObject event = received("A_TALVIFEN0005000026").get(0);
        assertEquals("10001", event.get("uid").getAsString());
        assertFalse(TextUtils.isEmpty(event.get("ip").getAsString()));
        assertFalse(TextUtils.isEmpty(event.get("net").getAsString()));
        JsonObject content = new JsonParser().parse(event.get("eventcontent").getAsString()).getAsJsonObject();
        assertEquals(5000, content.get("residual_coin").getAsLong());
    }

    @Test
    public void aPagesEventsAreReportedWithTheirKeysAndOnesWithoutAnIdAreDropped() {
        openAddressPage();
        WebView web = ((TalvifenWebViewFragment) main.getSupportFragmentManager().findFragmentByTag("TalvifenWebViewFragment")).mWebView;
        AndroidInterface page = (AndroidInterface) shadowOf(web).getJavascriptInterface("talvifenNative");
        page.reportH5Event("{\"eventId\":\"H_ADDRESS_ADD\",\"keys\":[\"city\"],\"values\":[\"杭州\"]}");
        page.reportH5Event("{\"eventId\":\"\",\"keys\":[\"city\"],\"values\":[\"杭州\"]}");
        settle(800);
        List<JsonObject> events = received("H_ADDRESS_ADD");
        assertEquals(1, events.size());
        JsonObject content = new JsonParser().parse(events.get(0).get("eventcontent").getAsString()).getAsJsonObject();
        assertEquals("杭州", content.get("city").getAsString());
        assertEquals(0, received("").size());
    }
}
