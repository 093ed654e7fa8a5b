/*
 * Carries the path where a picked image was saved.
 */
package com.cymevo.xianliao.common.crop.event;

public class PickImageEvent {
    public String savePath;

    public PickImageEvent(String savePath) {
        this.savePath = savePath;
    }
}
