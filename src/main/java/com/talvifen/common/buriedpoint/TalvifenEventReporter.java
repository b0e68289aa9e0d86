/*
 * Sends analytics events tagged with the current user id, adding three balance fields of the user
 * to each event's extra JSON when a user exists. The three report overloads hand the event to
 * ReportLogManager with a callback that fills the JSON, while reportH5 builds the event and its
 * parameter object itself, marks the platform as H5 and executes it directly. Extra properties
 * come either as matching key and value arrays or as string pairs.
 */
package com.talvifen.common.buriedpoint;

import android.text.TextUtils;
import android.util.Pair;

import com.talvifen.common.UserManager;
import com.zenderen.android.buriedpoint.JddEvent;
import com.zenderen.android.buriedpoint.JddEventParam;
import com.zenderen.android.buriedpoint.ReportLogManager;
import com.zenderen.android.util.Singleton;
import com.google.gson.JsonObject;

public class TalvifenEventReporter {

    private static final Singleton<TalvifenEventReporter> instance = new Singleton<TalvifenEventReporter>() {
        @Override
        protected TalvifenEventReporter create() {
            return createInstance();
        }

        protected TalvifenEventReporter createInstance() {
            return new TalvifenEventReporter();
        }
    };

    public static TalvifenEventReporter getInstance() {
        return instance.get();
    }

    private TalvifenEventReporter() {

    }

    /**
     * Calls to the report overloads are serialized on this instance; buildAdditional runs whenever
     * ReportLogManager invokes it.
     */
    public final synchronized void report(String eventName) {
        ReportLogManager.getInstance().report(eventName, UserManager.getInstance().getUserId(), new ReportLogManager.Action() {
            @Override
            public void buildAdditional(JsonObject object) {
                addCommonProperties(object);
            }
        });
    }

    public final synchronized void report(String eventName, final String[] keys, final  String[] values) {
        ReportLogManager.getInstance().report(eventName, UserManager.getInstance().getUserId(), new ReportLogManager.Action() {
            @Override
            public void buildAdditional(JsonObject object) {
                addCommonProperties(object);
                // Extras are added only when both arrays are non-empty; values match keys by index
                // over the length of keys, e.g. keys {a,b} with values {1,2} adds a=1 and b=2.
                if (keys != null && keys.length > 0 && values != null && values.length > 0) {
                    for (int i = 0; i < keys.length; i++) {
                        object.addProperty(keys[i], values[i]);
                    }
                }
            }
        });
    }

    public final void reportH5(String eventName,  String[] keys,  String[] values) {
        // Null or empty event names are dropped without sending.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        JddEventParam param = JddEventParam.buildDefault();
        param.plateform = "H5";
        JsonObject additional = new JsonObject();
        addCommonProperties(additional);
        // Any exception while adding extras or building and sending the event is printed and
        // swallowed, so the caller sees no failure.
        try {
            if (keys != null && keys.length > 0 && values != null && values.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    additional.addProperty(keys[i], values[i]);
                }
            }
            JddEvent event = JddEvent.build(UserManager.getInstance().getUserId(), eventName, additional.toString());
            param.logs.add(event);
            ReportLogManager.getInstance().execute(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SafeVarargs
    public final synchronized void report(String eventName, final Pair<String, String>... pairs) {
        ReportLogManager.getInstance().report(eventName, UserManager.getInstance().getUserId(), new ReportLogManager.Action() {
            @Override
            public void buildAdditional(JsonObject object) {
                addCommonProperties(object);
                if (pairs != null && pairs.length > 0) {
                    for (int i = 0; i < pairs.length; i++) {
                        object.addProperty(pairs[i].first, pairs[i].second);
                    }
                }
            }
        });
    }

    /**
     * Adds nothing when there is no user; getUser is called for each property, so with no
     * in-memory user each call reads the database.
     */
    private void addCommonProperties(JsonObject object) {
        if (UserManager.getInstance().getUser() != null) {
            object.addProperty("residual_coin", UserManager.getInstance().getUser().coinNum);
            object.addProperty("residual_gold", UserManager.getInstance().getUser().voucherNum);
            object.addProperty("residual_fragment", Double.valueOf(UserManager.getInstance().getUser().phoneBalance));
        }
    }
}
