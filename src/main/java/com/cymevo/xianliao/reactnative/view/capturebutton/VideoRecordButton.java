/*
 * Turns touches on a circular view into capture callbacks. A down schedules startRecord after the
 * long-press delay; an ACTION_UP before it fires cancels it and reports a picture. Once
 * startRecord runs, the view is recording and endRecord is scheduled for the longest record.
 * Whichever of the release or that timeout comes first goes through finishRecord, which reports
 * the elapsed time as too short or as a finished record. The pressed and recording flags are
 * shared by the touch handler and both runnables on the view's thread, and onDraw colors the inner
 * circle by recording.
 */
package com.cymevo.xianliao.reactnative.view.capturebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The camera's shutter button: a tap takes a picture; holding it records, until it is released or
 * the longest record is reached. A record shorter than the shortest one counts as too short.
 * Dragging up while recording zooms.
 */
public class VideoRecordButton extends View {

    private static final long LONG_PRESS_MS = 500;
    private static final long MIN_RECORD_MS = 1500;
    private static final long MAX_RECORD_MS = 10000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CaptureListener listener;
    private boolean pressed;
    private boolean recording;
    private long recordStart;
    private float downY;

    /**
     * Runs LONG_PRESS_MS after the down if no release cancelled it; from here on the release ends
     * a record instead of taking a picture.
     */
    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            recording = true;
            recordStart = SystemClock.uptimeMillis();
            invalidate();
            if (listener != null) {
                listener.recordStart();
            }
            // Caps the record, so it ends on its own after MAX_RECORD_MS even while the finger
            // stays down.
            postDelayed(endRecord, MAX_RECORD_MS);
        }
    };

    /**
     * Fires only when the record reaches MAX_RECORD_MS with the finger still down; a release that
     * comes first reaches finishRecord, which removes this callback.
     */
    private final Runnable endRecord = new Runnable() {
        @Override
        public void run() {
            // The press is over for the button: its release takes no picture.
            pressed = false;
            finishRecord();
        }
    };

    public VideoRecordButton(Context context) {
        this(context, null);
    }

    public VideoRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCaptureLisenter(CaptureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downY = event.getY();
                postDelayed(startRecord, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only upward drags count, where downY is greater than the current y. The distance
                // is divided by the view's height, so a 150 px drag on a 100 px button gives zoom
                // 1.5; Math.max keeps a zero height from dividing by zero.
                if (recording && listener != null && downY > event.getY()) {
                    listener.recordZoom((downY - event.getY()) / Math.max(1, getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After endRecord has ended the record, pressed is already false, so the later
                // release does nothing.
                if (!pressed) {
                    return true;
                }
                pressed = false;
                // A release within LONG_PRESS_MS removes the pending start, so no record begins.
                removeCallbacks(startRecord);
                if (recording) {
                    finishRecord();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.takePictures();
                }
                return true;
            default:
                // Other actions, such as a second finger going down, get View's default handling.
                return super.onTouchEvent(event);
        }
    }

    private void finishRecord() {
        // Both endRecord and a release can reach here; the flag makes the second call do nothing.
        if (!recording) {
            return;
        }
        recording = false;
        removeCallbacks(endRecord);
        invalidate();
        long time = SystemClock.uptimeMillis() - recordStart;
        if (listener != null) {
            // Time counts from startRecord, not from the down: a 1800 ms hold gives 1800 - 500 =
            // 1300 ms, below 1500, so recordShort is reported.
            if (time < MIN_RECORD_MS) {
                listener.recordShort(time);
            } else {
                listener.recordEnd(time);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.parseColor("#BDBDBD"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        // The inner circle, at 70% of the radius, is red while recording and white otherwise; the
        // invalidate calls in startRecord and finishRecord trigger this redraw.
        paint.setColor(recording ? Color.parseColor("#E53935") : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
    }
}
