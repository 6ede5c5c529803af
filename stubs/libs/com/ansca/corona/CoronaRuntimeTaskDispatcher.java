// Stand-in for Corona's CoronaRuntimeTaskDispatcher: queues tasks to run against a runtime. The engine's
// own thread is not rebuilt: tasks run in order on the main looper, and are dropped once the runtime exits.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

public class CoronaRuntimeTaskDispatcher {
    private final CoronaRuntime mRuntime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
        mRuntime = runtime;
    }

    public void send(final CoronaRuntimeTask task) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRuntime.isRunning()) {
                    task.executeUsing(mRuntime);
                }
            }
        });
    }
}
