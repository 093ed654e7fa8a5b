/*
 * Rx error mapper. In debug builds it rethrows a bare RuntimeException carrying only the original
 * stack trace, not its message or cause. In release builds it reports to the crash reporter and
 * delegates to throwableCall for a fallback value.
 */
package com.cymevo.xianliao.network.http;

import com.cymevo.xianliao.common.util.GlobalContext;
import com.tencent.bugly.crashreport.CrashReport;

import rx.functions.Func1;

/**
 * 统一Throwable为运行时异常
 *
 * @param <R>
 */
public abstract class ThrowableFunc1<R> implements Func1<Throwable, R> {

    @Override
    public R call(Throwable throwable) {
        if (GlobalContext.isDebug()) {
            RuntimeException runtimeException = new RuntimeException();
            runtimeException.setStackTrace(throwable.getStackTrace());
            throw runtimeException;
        } else {
            CrashReport.postCatchedException(throwable);
            return throwableCall(throwable);
        }
    }

    public abstract R throwableCall(final Throwable e);
}
