/*
 * Callback run by SendGiftDialog after a gift message is inserted locally.
 */
package com.cymevo.xianliao.business.im.callback;

/**
 * 送礼物回调
 */
public interface SendGiftCallback {
    void sendGiftListener();
}
