package com.talvifen.push;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.talvifen.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

public class PushTest extends AppTest {

    /** App.onCreate runs for each test in one process here, and LeakCanary installs only once a process. */
    @After
    public void forgetLeakCanary() {
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @Test
    public void theAppStartsPushAndItsReceiverAndServiceAreDeclared() {
        // PushInitializer ran in App.onCreate: push was started with the application
        assertEquals("no push service in this build", ShadowLog.getLogsForTag("JPushInterface").get(0).msg);

        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        Intent message = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory("com.talvifen").setPackage("com.talvifen");
        assertEquals(JGReceiver.class.getName(), packages.queryBroadcastReceivers(message, 0).get(0).activityInfo.name);
        Intent service = new Intent("cn.jiguang.user.service.action").setPackage("com.talvifen");
        assertEquals(JGService.class.getName(), packages.resolveService(service, 0).serviceInfo.name);
    }
}
