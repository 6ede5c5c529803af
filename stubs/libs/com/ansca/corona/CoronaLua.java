// Stand-in for Corona's CoronaLua helpers: Corona events are Lua tables with a "name" field, handed to a
// listener function kept as a registry ref.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {
    private CoronaLua() {
    }

    /** Pushes a new event table whose name field is eventName. */
    public static void newEvent(LuaState L, String eventName) {
        L.newTable();
        L.pushString(eventName);
        L.setField(-2, "name");
    }

    /** Pops the event on top of the stack and calls the listener stored under listenerRef with it. */
    public static void dispatchEvent(LuaState L, int listenerRef, int nresults) throws Exception {
        L.rawGet(LuaState.REGISTRYINDEX, listenerRef);
        if (!L.isFunction(-1)) {
            L.pop(2);
            throw new IllegalArgumentException("no listener function under ref " + listenerRef);
        }
        L.insert(-2);
        L.call(1, nresults);
    }
}
