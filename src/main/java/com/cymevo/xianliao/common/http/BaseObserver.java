package com.cymevo.xianliao.common.http;

import com.cymevo.xianliao.common.entity.BaseResponseEntity;

import rx.Observer;

/**
 * Observer base that unwraps BaseResponseEntity results. It sends code 0 payloads to onSuccess and
 * everything else, stream errors included, to the two-argument onError.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponseEntity<T>> {

    @Override
    public void onNext(BaseResponseEntity<T> baseResponse) {
        // A null envelope reports code -1 with an empty message. Any nonzero code, e.g. code 5
        // with msg "x", calls onError(5, "x"); the default onError does nothing, so subclasses
        // override it to see failures.
        if (baseResponse == null) {
            onError(-1, "");
        } else {
            if (baseResponse.code != 0) {
                onError(baseResponse.code, baseResponse.msg);
            } else {
                onSuccess(baseResponse.data);
            }
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Transport and parse errors land here and are handed on as code -1 with their message.
     */
    @Override
    public void onError(Throwable e) {
        onError(-1, e.getMessage());
    }

    public void onComplete() {

    }

    /**
     * 成功后的回调
     *
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 失败后的回调
     */
    public void onError(int errorCode, String errorMsg) {

    }
}
