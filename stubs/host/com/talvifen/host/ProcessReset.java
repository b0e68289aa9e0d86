package com.talvifen.host;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Part of the Robolectric host, not of the app: Robolectric starts the app anew for each test in one
 * JVM, where a device would start a new process. LeakCanary installs once a process and keeps that in
 * a static, so that is forgotten after each test (Robolectric resets every ShadowProvider then).
 */
public class ProcessReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
