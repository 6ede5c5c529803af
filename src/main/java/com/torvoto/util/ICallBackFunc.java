package com.torvoto.util;

/**
 * Work handed to LuaHelper.runOnCorona, run where the Corona runtime runs Lua.
 */
public interface ICallBackFunc {
    void invoke();
}
