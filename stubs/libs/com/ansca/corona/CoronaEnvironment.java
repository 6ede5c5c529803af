// Stand-in for Corona's CoronaEnvironment: the current CoronaActivity, the application context and the
// runtime listeners that every CoronaActivity tells.
package com.ansca.corona;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoronaEnvironment {
    private static CoronaActivity sActivity;
    private static Context sApplicationContext;
    static final List<CoronaRuntimeListener> sListeners = new CopyOnWriteArrayList<CoronaRuntimeListener>();

    private CoronaEnvironment() {
    }

    public static CoronaActivity getCoronaActivity() {
        return sActivity;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    static void setCoronaActivity(CoronaActivity activity) {
        sActivity = activity;
        if (activity != null) {
            sApplicationContext = activity.getApplicationContext();
        }
    }
}
