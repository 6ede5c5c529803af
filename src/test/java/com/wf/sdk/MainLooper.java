package com.wf.sdk;

import org.robolectric.shadows.ShadowLooper;

/**
 * Replies from background threads are posted to the main looper: run it until a condition holds.
 */
public final class MainLooper {

    public interface Condition {
        boolean met();
    }

    public static void runUntil(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
