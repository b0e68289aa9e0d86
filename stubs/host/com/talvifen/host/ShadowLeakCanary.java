package com.talvifen.host;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Part of the Robolectric host, not of the app: on a device each start of the app is a new
 * process, so App.onCreate installs LeakCanary once per process. Robolectric creates the App anew
 * for each test in one class loader, so this clears the watcher the previous test's App installed
 * before installing again (robolectric.properties installs it).
 */
@Implements(LeakCanary.class)
public class ShadowLeakCanary {

    @Implementation
    public static RefWatcher install(Application application) {
        LeakCanaryInternals.installedRefWatcher = null;
        return Shadow.directlyOn(LeakCanary.class, "install", ClassParameter.from(Application.class, application));
    }
}
