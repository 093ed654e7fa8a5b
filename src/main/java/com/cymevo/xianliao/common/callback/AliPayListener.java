package com.cymevo.xianliao.common.callback;

/**
 * Outcome of an Alipay payment.
 */
public interface AliPayListener {
    /**
     * Paid; beingProcessed covers a payment the server has not confirmed yet.
     */
    void onSuccess();

    void onError(String msg);

    /**
     * The server has not confirmed the payment yet.
     */
    void beingProcessed();
}
