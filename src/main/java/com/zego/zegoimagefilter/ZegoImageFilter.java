/*
 * Runs a native image filter that takes frames from an input SurfaceTexture, applies beautifying
 * settings and renders them to an output Surface. All native work happens on one private
 * HandlerThread. init creates that thread, the native context and the input SurfaceTexture, and
 * blocks until they exist. The setters post their native calls to the thread and return at once,
 * or return -1 when the thread is absent. uninit releases the native context and texture on the
 * same thread and then stops the thread. The expected order is init, then getInputSurfaceTexture,
 * setOutputSurface and the setters, then uninit. The handle pthis is written on the filter thread
 * and read in onFrameAvailable.
 */
package com.zego.zegoimagefilter;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.concurrent.CountDownLatch;

public class ZegoImageFilter implements SurfaceTexture.OnFrameAvailableListener {
    static {
        // Runs once, when the class is first initialised; the native methods below can only be
        // called after this library is loaded.
        System.loadLibrary("zegoimagefilter_jni");
    }

    private native long native_init();
    private native int native_uninit(long pthis);

    private native int native_makeCurrent(long pthis);
    private native int native_render(long pthis, long timestamp);

    private native int native_setOutputSurface(long pthis, Surface surface);

    private native int native_enableBeautifying(long pthis, int feature);
    private native int native_setCustomizedFilter(long pthis, int filter_index);

    private native int native_setPolishStep(long pthis, float step);
    private native int native_setPolishFactor(long pthis, float factor);
    private native int native_setWhitenFactor(long pthis, float factor);

    /**
     * Handle of the native context. A value of 0 means the context is not created or is already
     * released, and onFrameAvailable checks for that.
     */
    private long pthis = 0;
    /**
     * Nothing assigns this field, so the SurfaceTexture is always built with texture name 0.
     */
    private int mTexName = 0;
    private HandlerThread mThread = null;
    private Handler mHandler = null;
    private SurfaceTexture mSt = null;
    private Surface mOutputSurface = null;

    public final int init()
    {
        // Adding the hash code gives each instance's thread a distinct name.
        mThread = new HandlerThread("ZegoImageFilter" + hashCode());
        mThread.start();
        mHandler = new Handler(mThread.getLooper());

        // The latch makes init synchronous: the caller waits until the filter thread has created
        // the native context and mSt, so getInputSurfaceTexture works straight after init returns.
        final CountDownLatch barrier = new CountDownLatch(1);
        mHandler.post(new Runnable() {
            public void run() {
                pthis = native_init();
                mSt = new SurfaceTexture(mTexName);
                // Frame callbacks come back to this object, which renders each frame through the
                // native context.
                mSt.setOnFrameAvailableListener(ZegoImageFilter.this);
                barrier.countDown();
            }
        });
        try {
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 美图滤镜：销毁 native 线程与执行环境
     *
     * @return int 状态码
     */
    public final int uninit()
    {
        // Teardown is posted to the filter thread so that it is ordered after any setter calls
        // already queued there; the latch blocks the caller until it is complete.
        final CountDownLatch barrier = new CountDownLatch(1);
        mHandler.post(new Runnable() {
            public void run() {
                native_uninit(pthis);
                // Clearing the handle makes any later onFrameAvailable skip rendering instead of
                // using a released context.
                pthis = 0;
                mSt.setOnFrameAvailableListener(null);
                mSt.release();
                mSt = null;
                barrier.countDown();
            }
        });
        try {
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Cleared before the thread stops, so any setter called afterwards returns -1 instead of
        // posting to a dead looper.
        mHandler = null;

        // From API 18, quitSafely lets messages that are already due run before the looper stops;
        // on older versions quit drops any pending messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mThread.quitSafely();
        }else{
            mThread.quit();
        }
        mThread = null;

        return 0;
    }

    public final SurfaceTexture getInputSurfaceTexture()
    {
        return mSt;
    }

    /**
     * 美图滤镜：设置输出 OpenGL ES 表面
     *
     * @param surface 输出 OpenGL ES 表面
     *
     * @return int 状态码
     */
    public final int setOutputSurface(final Surface surface)
    {
        // Returns -1 when init was never called or uninit has already run.
        if (mHandler == null) {
            return -1;
        }

        final Surface tempSurface = surface;
        // A return of 0 only means the call was queued; the native status code is discarded on the
        // filter thread.
        mHandler.post(new Runnable() {
            public void run() {
                native_setOutputSurface(pthis, tempSurface);
            }
        });

        return 0;
    }

    /**
     * 美图滤镜：开启美化
     *
     * @param features 美化特性标志位
     *
     * @return int 状态码
     */
    public final int enableBeautifying(final int features)
    {
        if (mHandler == null) {
            return -1;
        }

        mHandler.post(new Runnable() {
            public void run() {
                native_enableBeautifying(pthis, features);
            }
        });
        return 0;
    }

    /**
     * 美图滤镜：启用自定义滤镜
     *
     * @param filterIndex 自定义 filter index 滤镜序号
     *
     * @return int 状态码
     */
    public final int setCustomizedFilter(final int filterIndex)
    {
        if (mHandler == null) {
            return -1;
        }

        mHandler.post(new Runnable() {
            public void run() {
                native_setCustomizedFilter(pthis, filterIndex);
            }
        });
        return 0;
    }

    /**
     * 美图滤镜：设置磨皮步长
     *
     * @param step 磨皮步长
     *
     * @return int 状态码
     */
    public final int setPolishStep(final float step)
    {
        if (mHandler == null) {
            return -1;
        }

        mHandler.post(new Runnable() {
            public void run() {
                native_setPolishStep(pthis, step);
            }
        });
        return 0;
    }

    /**
     * 美图滤镜：设置磨皮力度
     *
     * @param factor 磨皮力度
     *
     * @return int 状态码
     */
    public final int setPolishFactor(final float factor)
    {
        if (mHandler == null) {
            return -1;
        }

        mHandler.post(new Runnable() {
            public void run() {
                native_setPolishFactor(pthis, factor);
            }
        });
        return 0;
    }

    /**
     * 美图滤镜：设置美白力度
     *
     * @param factor 美白力度
     *
     * @return int 状态码
     */
    public final int setWhitenFactor(final float factor)
    {
        if (mHandler == null) {
            return -1;
        }

        mHandler.post(new Runnable() {
            public void run() {
                native_setWhitenFactor(pthis, factor);
            }
        });
        return 0;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // A frame is rendered only when the native context exists and native_makeCurrent returns
        // 0; otherwise the frame is not latched with updateTexImage.
        if(pthis!= 0 && 0==native_makeCurrent(pthis)){
            // updateTexImage latches the newest frame into the texture before render uses it;
            // getTimestamp gives that frame's time in nanoseconds.
            surfaceTexture.updateTexImage();
            native_render(pthis, surfaceTexture.getTimestamp());
        }
    }
}
