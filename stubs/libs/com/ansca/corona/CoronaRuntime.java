// Stand-in for Corona's CoronaRuntime: the running game of one CoronaActivity and the Lua state it carries.
// No engine is rebuilt; it holds the LuaState stand-in and whether it still runs.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime {
    private final LuaState mLuaState;
    private volatile boolean mRunning = true;

    CoronaRuntime(LuaState luaState) {
        mLuaState = luaState;
    }

    public LuaState getLuaState() {
        return mLuaState;
    }

    public boolean isRunning() {
        return mRunning;
    }

    void exit() {
        mRunning = false;
    }
}
