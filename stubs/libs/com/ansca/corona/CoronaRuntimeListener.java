// Stand-in for Corona's CoronaRuntimeListener (com.ansca.corona, the Corona/Solar2D engine): told when a
// CoronaActivity's runtime has loaded (its Lua state is ready for Java functions) and when it exits.
package com.ansca.corona;

public interface CoronaRuntimeListener {
    void onLoaded(CoronaRuntime runtime);

    void onExiting(CoronaRuntime runtime);
}
