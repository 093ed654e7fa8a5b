/*
 * Builds fixed-size InkeThreadPoolExecutor pools from a thread factory the caller supplies.
 */
package com.cymevo.xianliao.common.util.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AndroidExecutors {

    /**
     * Exactly nThreads threads; further tasks wait in an unbounded queue.
     */
    public static InkeThreadPoolExecutor newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
        // Core and maximum sizes are equal, so the zero keep-alive never retires a thread, and the
        // pool holds nThreads threads once that many tasks have arrived.
        return new InkeThreadPoolExecutor(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
    }
}
