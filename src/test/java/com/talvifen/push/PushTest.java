/*
 * Checks the manifest declarations by resolving intents through the package manager. The push
 * SDK's message broadcast, in the app's own category and package, must reach JGReceiver, and its
 * user-service action must resolve to JGService. get(0) compares only the first receiver found.
 */
package com.talvifen.push;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvifen.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class PushTest extends AppTest {

    @Test
    public void pushReceiverAndServiceAreDeclared() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        Intent message = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory("com.talvifen").setPackage("com.talvifen");
        assertEquals(JGReceiver.class.getName(), packages.queryBroadcastReceivers(message, 0).get(0).activityInfo.name);
        Intent service = new Intent("cn.jiguang.user.service.action").setPackage("com.talvifen");
        assertEquals(JGService.class.getName(), packages.resolveService(service, 0).serviceInfo.name);
    }
}
