package com.cymevo.xianliao.network.http;

import com.cymevo.xianliao.network.http.responser.AbstractResponser;

/**
 * DO NOT USE THIS CALLBACK ANYMORE.
 * USE NetworkSubscriber INSTEAD.
 * @param <T>
 */
@Deprecated
public interface NetworkCallback<T extends AbstractResponser> {

    /**
     * Deprecated contract; new code should extend NetworkSubscriber.
     */
    void onSuccess(T result);

    void onFail(int code, String error);
}
