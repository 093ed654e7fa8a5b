/*
 * Subclass of ThreadPoolExecutor that adds no behaviour, so pools from AndroidExecutors and
 * ThreadPools all have this one type.
 */
package com.cymevo.xianliao.common.util.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's thread pool type, handed out by AndroidExecutors and ThreadPools.
 */
public class InkeThreadPoolExecutor extends ThreadPoolExecutor {

    public InkeThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // The arguments go to the superclass unchanged, so its checks apply: a core size above the
        // maximum throws IllegalArgumentException, and a null queue or factory throws
        // NullPointerException.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
