/*
 * Base RxJava subscriber for parsed responses. It routes each emitted item to onSuccess or
 * onError(Throwable, T), and reports stream errors to the crash reporter with the message given at
 * construction.
 */
package com.cymevo.xianliao.network.http;

import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.network.http.responser.AbstractResponser;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Subscriber;

public abstract class NetworkSubscriber<T extends AbstractResponser> extends Subscriber<T> {
    private String mErrorMessage;

    public NetworkSubscriber() {
    }

    public NetworkSubscriber(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @Override
    public void onCompleted() {}

    /**
     * In debug builds the error is reported and then rethrown as a RuntimeException so it
     * surfaces. Otherwise it is reported and handed to onError with a null response.
     */
    @Override
    public void onError(Throwable e) {
        if (GlobalContext.isDebug()) {
            CrashReport.postCatchedException(new DefaultSubscriber.InkeSubscriberException(mErrorMessage, e));
            throw new RuntimeException(mErrorMessage, e);
        } else {
            CrashReport.postCatchedException(new DefaultSubscriber.InkeSubscriberException(mErrorMessage, e));
            onError(e, null);
        }
    }

    public abstract void onError(Throwable e, T t);

    @Override
    public void onNext(T t) {
        // A null response, one whose isSuccess() is false, or one without a param entity counts as
        // a failure and reaches onError with a null throwable. Implementations therefore see
        // either a null throwable or a null response.
        if(t==null|| !t.isSuccess()||t.getParamEntity()==null){
            onError(null,t);
        }else{
            onSuccess(t);
        }

    }

    public abstract void onSuccess(T result);
}
