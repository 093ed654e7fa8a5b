/*
 * Thread factory for the app's executors, such as the IO pool in ThreadPools; every thread it
 * makes gets the same priority and daemon setting, and its name comes from one shared counter.
 */
package com.cymevo.xianliao.common.util.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads prefix + a running number and gives them the priority and daemon flag asked for.
 */
public class InkeThreadFactory implements ThreadFactory {

    /**
     * AtomicInteger lets concurrent newThread calls get distinct numbers; the first thread is
     * named prefix + "1".
     */
    private final AtomicInteger count = new AtomicInteger();
    private final String prefix;
    private final int priority;
    private final boolean daemon;

    public InkeThreadFactory(String prefix, int priority, boolean daemon) {
        this.prefix = prefix;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
        // setPriority throws IllegalArgumentException for a value outside Thread.MIN_PRIORITY to
        // Thread.MAX_PRIORITY; setDaemon works because the thread has not been started.
        thread.setPriority(priority);
        thread.setDaemon(daemon);
        return thread;
    }
}
