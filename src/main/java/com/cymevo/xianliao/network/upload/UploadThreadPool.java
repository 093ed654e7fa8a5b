/*
 * Returns the shared executor held by ThreadPools.IO_THREAD_POOL and keeps no state of its own.
 */
package com.cymevo.xianliao.network.upload;

import com.cymevo.xianliao.common.util.concurrent.InkeThreadPoolExecutor;
import com.cymevo.xianliao.common.util.concurrent.ThreadPools;

class UploadThreadPool {

    InkeThreadPoolExecutor getExecutor() {
        return ThreadPools.IO_THREAD_POOL.get();
    }
}
