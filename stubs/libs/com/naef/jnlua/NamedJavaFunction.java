// Stand-in for JNLua's NamedJavaFunction: a JavaFunction with the name LuaState.register gives it.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
