package com.cymevo.xianliao.common.util.concurrent;

import android.os.HandlerThread;
import android.os.Process;

import com.cymevo.xianliao.common.util.guava.Supplier;
import com.cymevo.xianliao.common.util.guava.Suppliers;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * Shared threads, each built on first use.
 */
public class ThreadPools {

    /**
     * Grows a thread per waiting task and drops idle ones after a minute, so blocking IO never
     * waits for a free thread.
     */
    public static final Supplier<InkeThreadPoolExecutor> IO_THREAD_POOL = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<InkeThreadPoolExecutor>() {
        @Override
        public InkeThreadPoolExecutor get() {
            // A SynchronousQueue holds no task. With a core of 0, each submit either reuses an
            // idle thread or starts a new one.
            return new InkeThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new InkeThreadFactory("IOThreadPool-", Thread.NORM_PRIORITY, true));
        }
    }));

    /**
     * A started background looper thread for short jobs.
     */
    public static final Supplier<HandlerThread> LIGHT_WORK_BG_THREAD = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<HandlerThread>() {
        @Override
        public HandlerThread get() {
            // Started here so callers can take its looper at once, from any thread.
            HandlerThread thread = new HandlerThread("LightWorkBgThread", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            return thread;
        }
    }));
}
