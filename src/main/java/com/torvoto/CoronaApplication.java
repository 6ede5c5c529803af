package com.torvoto;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.wf.sdk.internal.CnSdkImpl;

/**
 * The game's application: starts the SDK core and has the Corona runtime load the Lua functions.
 */
public class CoronaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CnSdkImpl.getInstance().onAppCreate(this);
        CoronaEnvironment.addRuntimeListener(CoronaRuntimeListenerImpl.getInstance());
    }

    /**
     * The Lua state of the running game, or null while no Corona runtime runs.
     */
    public static LuaState getLuaState() {
        return CoronaRuntimeListenerImpl.coronaRuntime == null ? null : CoronaRuntimeListenerImpl.coronaRuntime.getLuaState();
    }
}
