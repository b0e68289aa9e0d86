/*
 * Checks PermissionUtil.requestPermission, which goes through AndPermission, together with the two
 * permission checks. The shared callback appends "granted" or "denied" to outcome, and the tests
 * read which one ran. AndPermission works on its own threads and asks Android from its
 * BridgeActivity. For that reason settle alternates main-looper time with real sleeps, and
 * denyRequest builds the bridge from the started intent and answers its request as a denying user.
 * A denied request opens the settings dialog only when Android would no longer show a rationale.
 */
package com.zenderen.android.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    private Activity activity;
    /**
     * Each callback appends to this buffer, so an unexpected second callback would show up as
     * "granteddenied"; it is cleared between the two requests of one test.
     */
    private final StringBuilder outcome = new StringBuilder();
    private final PermissionUtil.Callback callback = new PermissionUtil.Callback() {
        public void onGranted() {
            outcome.append("granted");
        }

        public void onDenied() {
            outcome.append("denied");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** Runs the main looper while AndPermission's worker threads go on, until the condition holds. */
    private static void settle(BooleanSupplier done) {
        // At most 100 rounds of 20 ms looper time plus 20 ms of real sleep, about 4 s; if the
        // condition never holds it returns quietly and the assertion that follows fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // idleFor only advances the looper clock; the real sleep gives AndPermission's
                // threads time to post their work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user denies Android's permission request, which AndPermission makes from its BridgeActivity. */
    private void denyRequest() {
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the second request in a test finds its
        // own bridge intent.
        Intent bridgeIntent = shadowOf(activity).getNextStartedActivity();
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, bridgeIntent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        // Android's own permission screen, answered here
        shadowOf(bridge).clearNextStartedActivities();
        // One denied result for the single requested permission, with the request code the bridge
        // used, so AndPermission matches it to its request.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        settle(() -> outcome.length() > 0);
    }

    @Test
    public void grantedPermissionReachesOnGranted() {
        // With the permission already granted, no bridge is started and onGranted runs directly.
        shadowOf(app).grantPermissions(STORAGE);
        PermissionUtil.requestPermission(activity, callback, STORAGE);
        settle(() -> outcome.length() > 0);
        assertEquals("granted", outcome.toString());
    }

    @Test
    public void permissionDeniedForGoodLeadsToTheSettingsPage() {
        shadowOf(app).denyPermissions(STORAGE);
        // denied, and Android would still ask again: only the caller hears of it
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        PermissionUtil.requestPermission(activity, callback, STORAGE);
        denyRequest();
        assertEquals("denied", outcome.toString());
        assertNull(ShadowDialog.getLatestDialog());

        outcome.setLength(0);
        // Without a rationale the denial counts as final, so PermissionUtil also shows the
        // settings dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        PermissionUtil.requestPermission(activity, callback, STORAGE);
        denyRequest();
        assertEquals("denied", outcome.toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("以下权限已被拒绝，请在设置中开启后再试："));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The settings page is started for a result with PermissionUtil's request code, so the
        // caller can tell when the user comes back.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionUtil.REQUEST_CODE_SETTING, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
    }

    @Test
    public void checksFollowTheGrantedPermissions() {
        assertFalse(PermissionUtil.checkLocation(app));
        assertFalse(PermissionUtil.isStorageCanUse(app));
        // Granting only the coarse location permission is enough for checkLocation to pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, STORAGE);
        assertTrue(PermissionUtil.checkLocation(app));
        assertTrue(PermissionUtil.isStorageCanUse(app));
    }
}
