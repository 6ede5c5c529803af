package com.torvoto.util;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

/**
 * Runs work on the Corona thread and keeps Lua values as registry refs.
 */
public class LuaHelper {

    /**
     * Queues func on the runtime of the current CoronaActivity; it runs after the caller returns.
     */
    public static void runOnCorona(final ICallBackFunc func) {
        CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                func.invoke();
            }
        });
    }

    /**
     * Stores the value at stackIndex in the registry, leaving the stack as it was, and returns its ref.
     */
    public static int refKey(LuaState L, int stackIndex) {
        L.pushValue(stackIndex);
        return L.ref(LuaState.REGISTRYINDEX);
    }

    public static void unRefKey(LuaState L, int ref) {
        L.unref(LuaState.REGISTRYINDEX, ref);
    }
}
