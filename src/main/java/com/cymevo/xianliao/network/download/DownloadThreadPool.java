/*
 * Hands out one shared download executor, a fixed pool of two maximum-priority threads named with
 * a "DownloadThreadPools-" prefix, so downloads reuse threads instead of starting new ones.
 */
package com.cymevo.xianliao.network.download;

import com.cymevo.xianliao.common.util.concurrent.AndroidExecutors;
import com.cymevo.xianliao.common.util.concurrent.InkeThreadFactory;
import com.cymevo.xianliao.common.util.concurrent.InkeThreadPoolExecutor;
import com.cymevo.xianliao.common.util.guava.Supplier;
import com.cymevo.xianliao.common.util.guava.Suppliers;

/**
 * description: 下载任务的线程池，防止频繁的启动和销毁线程
 */
public class DownloadThreadPool {
    /**
     * Memoize builds the pool on the first get and returns that same pool afterwards; the
     * synchronized wrapper keeps two first calls from each building a pool.
     */
    private static final Supplier<InkeThreadPoolExecutor> executorsSuppliers = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<InkeThreadPoolExecutor>() {
        @Override
        public InkeThreadPoolExecutor get() {
            return AndroidExecutors.newFixedThreadPool(2,
                    new InkeThreadFactory("DownloadThreadPools-",
                            Thread.MAX_PRIORITY, false));
        }
    }));

    public DownloadThreadPool() {

    }

    public InkeThreadPoolExecutor getExecutor() {
        return executorsSuppliers.get();
    }
}
