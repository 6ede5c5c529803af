/*
 * Follows the Corona runtime's lifecycle. On load it records the runtime in a static field and
 * registers every channel NamedJavaFunction with the runtime's Lua state, so Lua scripts can call
 * each one as a global under its getName() name. On exit it clears the field again.
 * CoronaApplication adds the singleton as a runtime listener in onCreate and reads coronaRuntime
 * to reach the Lua state, which is null until a runtime loads and after it exits.
 */
package com.torvoto;

import android.util.Log;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.channel.CopyText;
import com.torvoto.channel.Download;
import com.torvoto.channel.GetNetworkState;
import com.torvoto.channel.IsOpenRealName;
import com.torvoto.channel.Logout;
import com.torvoto.channel.QiyuNoReadNum;
import com.torvoto.channel.RealNameAuth;
import com.torvoto.channel.SDKDeliverySuccess;
import com.torvoto.channel.SDKExit;
import com.torvoto.channel.SDKInit;
import com.torvoto.channel.SDKLogin;
import com.torvoto.channel.SDKPay;
import com.torvoto.channel.SDKRelease;
import com.torvoto.channel.SetChangeNetState;
import com.torvoto.channel.SetOrderComplete;
import com.torvoto.channel.SetPhoneAssociation;
import com.torvoto.channel.SetVerifyClose;
import com.torvoto.channel.ShareImage;
import com.torvoto.channel.SubmitExtraData;
import com.torvoto.channel.ThinkingBridging;
import com.torvoto.channel.VerifyCode;

/**
 * Keeps the running Corona runtime, and makes every function of com.torvoto.channel a Lua global when
 * the runtime loads.
 */
public class CoronaRuntimeListenerImpl implements CoronaRuntimeListener {

    /**
     * Static so that code without the listener instance can reach the current runtime; it is null
     * before the first load and after the matching exit.
     */
    public static CoronaRuntime coronaRuntime;
    private static CoronaRuntimeListenerImpl sInstance;

    /**
     * Created lazily; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized CoronaRuntimeListenerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new CoronaRuntimeListenerImpl();
        }
        return sInstance;
    }

    @Override
    public void onLoaded(CoronaRuntime runtime) {
        // Stored first, so CoronaApplication.getLuaState returns this runtime's state from this
        // point on.
        coronaRuntime = runtime;
        LuaState L = runtime.getLuaState();
        // A new set of function objects is built on each load, so a reloaded runtime gets fresh
        // registrations; each Lua name comes from the class's getName, for example SDKPay
        // registers as sdkPay.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new CopyText(),
                new Download(),
                new GetNetworkState(),
                new IsOpenRealName(),
                new Logout(),
                new QiyuNoReadNum(),
                new RealNameAuth(),
                new SDKDeliverySuccess(),
                new SDKExit(),
                new SDKInit(),
                new SDKLogin(),
                new SDKPay(),
                new SDKRelease(),
                new SetChangeNetState(),
                new SetOrderComplete(),
                new SetPhoneAssociation(),
                new SetVerifyClose(),
                new ShareImage(),
                new SubmitExtraData(),
                new ThinkingBridging(),
                new VerifyCode(),
        };
        // register binds each function as a Lua global under its getName() name; a name that
        // repeats replaces the earlier global.
        for (NamedJavaFunction function : luaFunctions) {
            L.register(function);
        }
        // With the list above this logs 21.
        Log.i(Constants.TAG, "lua functions registered: " + luaFunctions.length);
    }

    @Override
    public void onExiting(CoronaRuntime runtime) {
        // The field is cleared only when the exiting runtime is the one stored, so a late exit of
        // an older runtime does not wipe the reference to a newer one.
        if (coronaRuntime == runtime) {
            coronaRuntime = null;
        }
    }
}
