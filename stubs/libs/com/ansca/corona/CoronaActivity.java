// Stand-in for Corona's CoronaActivity, the activity that runs a Corona (Solar2D) game. The engine and its
// renderer are not rebuilt: onCreate creates the runtime with a fresh LuaState stand-in and tells the
// runtime listeners it has loaded; onDestroy tells them it exits. Runtime tasks run on the main looper.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import com.naef.jnlua.LuaState;

public class CoronaActivity extends Activity {
    private CoronaRuntime mRuntime;
    private CoronaRuntimeTaskDispatcher mDispatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoronaEnvironment.setCoronaActivity(this);
        mRuntime = new CoronaRuntime(new LuaState());
        mDispatcher = new CoronaRuntimeTaskDispatcher(mRuntime);
        for (CoronaRuntimeListener listener : CoronaEnvironment.sListeners) {
            listener.onLoaded(mRuntime);
        }
    }

    public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
        return mDispatcher;
    }

    @Override
    protected void onDestroy() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.sListeners) {
            listener.onExiting(mRuntime);
        }
        mRuntime.exit();
        if (CoronaEnvironment.getCoronaActivity() == this) {
            CoronaEnvironment.setCoronaActivity(null);
        }
        super.onDestroy();
    }
}
