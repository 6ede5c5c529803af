// Stand-in for JNLua's LuaRuntimeException: a Lua error (a bad argument, a call of a value that is not a
// function), or an error raised by a Java function called from Lua.
package com.naef.jnlua;

public class LuaRuntimeException extends RuntimeException {

    public LuaRuntimeException(String message) {
        super(message);
    }

    public LuaRuntimeException(Throwable cause) {
        super(cause);
    }

    public void printLuaStackTrace() {
        printStackTrace();
    }
}
