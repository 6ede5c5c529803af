// Stand-in for Corona's CoronaRuntimeTask: work that must run where the runtime runs Lua.
package com.ansca.corona;

public interface CoronaRuntimeTask {
    void executeUsing(CoronaRuntime runtime);
}
