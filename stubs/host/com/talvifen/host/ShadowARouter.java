// Part of the Robolectric host, not of the app: on a device each start of the app is a new
// process, where ARouter.init loads the route tables and keeps the App to start activities from.
// Robolectric creates the App anew for each test in one class loader, where ARouter stays loaded
// from the first test; this hands it each test's App (robolectric.properties installs it).
package com.talvifen.host;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    public static void init(Application application) {
        if (ReflectionHelpers.<Boolean>getStaticField(ARouter.class, "hasInit")) {
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ARouter.class.getClassLoader(),
                    "com.alibaba.android.arouter.launcher._ARouter"), "mContext", application);
            return;
        }
        Shadow.directlyOn(ARouter.class, "init", ClassParameter.from(Application.class, application));
    }
}
