package com.cymevo.xianliao.reactnative.view.capturebutton;

/**
 * What the capture button was used for: a tap takes a picture, a long press records a video.
 * Times are in milliseconds.
 */
public interface CaptureListener {
    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    /**
     * zoom is the upward drag divided by the button's height; it can exceed 1.
     */
    void recordZoom(float zoom);

    void recordError();
}
