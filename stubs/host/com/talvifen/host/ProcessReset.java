// Part of the Robolectric host, not of the app: Robolectric starts the app anew for each test in one
// JVM, where a device would start a new process. What a process keeps in statics is forgotten after
// each test (Robolectric resets every ShadowProvider then): LeakCanary's once-a-process install, and
// FileProvider's paths, which are the folders of the App that first asked.
package com.talvifen.host;

import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.yanzhenjie.permission.FileProvider;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class ProcessReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        LeakCanaryInternals.installedRefWatcher = null;
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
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
