// Stand-in for JNLua's JavaFunction (com.naef.jnlua), the Lua engine binding that Corona ships: a Java
// function that Lua can call. It sees its arguments at stack indexes 1..n and returns how many values it
// left on top of the stack as its results.
package com.naef.jnlua;

public interface JavaFunction {
    int invoke(LuaState luaState);
}
