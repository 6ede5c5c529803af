/*
 * Lazily builds one shared cached thread pool whose threads are named, top priority and daemon.
 */
package com.wf.sdk.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台线程池
 */
public class ThreadManager {

    /**
     * Created on the first call to getMaxPriority and then reused for every caller.
     */
    private static ExecutorService sMaxPriority;

    /**
     * 最高优先级线程池：网络请求、支付、oaid
     */
    public static synchronized ExecutorService getMaxPriority() {
        // Because the method is synchronized, two first callers cannot each build a pool.
        if (sMaxPriority == null) {
            sMaxPriority = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "wf-sdk-max");
                    thread.setPriority(Thread.MAX_PRIORITY);
                    // Daemon threads do not block JVM shutdown.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sMaxPriority;
    }
}
