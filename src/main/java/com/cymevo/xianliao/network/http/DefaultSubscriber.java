/*
 * A subscriber that ignores items and completion and only handles errors. Each error is reported
 * to Bugly, wrapped in InkeSubscriberException with the caller's message. In debug builds the
 * error is then also rethrown as a RuntimeException, so it surfaces instead of being swallowed.
 */
package com.cymevo.xianliao.network.http;

import com.cymevo.xianliao.common.util.GlobalContext;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Subscriber;

public class DefaultSubscriber<T> extends Subscriber<T> {

    private String errorMessage = "";

    /**
     * Only the message constructor can be used from outside the class.
     */
    private DefaultSubscriber() {
    }

    public DefaultSubscriber(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (GlobalContext.isDebug()) {
            CrashReport.postCatchedException(new InkeSubscriberException(errorMessage, e));
            throw new RuntimeException(errorMessage, e);
        } else {
            CrashReport.postCatchedException(new InkeSubscriberException(errorMessage, e));
        }
    }

    @Override
    public void onNext(T t) {
    }

    static class InkeSubscriberException extends RuntimeException {

        InkeSubscriberException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
