/*
 * Lazily creates one Rx Scheduler backed by the looper of a shared light background thread, and
 * hands it out through workThread().
 */
package com.cymevo.xianliao.network.http;

import android.os.Looper;

import com.cymevo.xianliao.common.util.concurrent.ThreadPools;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class WorkSchedulers {
    private final Scheduler workThreadScheduler;
    private WorkSchedulers() {
        Looper workThreadLooper = ThreadPools.LIGHT_WORK_BG_THREAD.get().getLooper();
        workThreadScheduler = AndroidSchedulers.from(workThreadLooper);
    }

    private static final AtomicReference<WorkSchedulers> INSTANCE = new AtomicReference<>();

    /**
     * Lock-free lazy initialization: racing threads may each build an instance, but compareAndSet
     * lets only the first one win. The losers loop again and return the winner, so every caller
     * gets the same scheduler.
     */
    private static WorkSchedulers getInstance() {
        for (;;) {
            WorkSchedulers instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new WorkSchedulers();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    public static Scheduler workThread() {
        return getInstance().workThreadScheduler;
    }
}
