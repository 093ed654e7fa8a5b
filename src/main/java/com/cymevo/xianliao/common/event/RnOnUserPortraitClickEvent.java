/*
 * Event object that carries one uid string, set by its constructor.
 */
package com.cymevo.xianliao.common.event;

/**
 * 用户头像点击
 */
public class RnOnUserPortraitClickEvent {
    public String uid;

    public RnOnUserPortraitClickEvent(String uid) {
        this.uid = uid;
    }
}
