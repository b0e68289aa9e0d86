// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: the base of the app's
// push service, which does no work and takes no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
