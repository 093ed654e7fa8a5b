/*
 * Maps image paths to weakly held thumbnails in an LRU cache, so recent bitmaps can be reused
 * while the garbage collector can still reclaim them.
 */
package com.cymevo.xianliao.common.crop.loader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class MemoryCache {
    /**
     * The default size per entry is 1, so 20 is an entry count, not bytes.
     */
    private LruCache<String, WeakReference<Bitmap>> mMemCache = new LruCache<>(20);

    public Bitmap get(String key) {
        Bitmap bitmap = null;
        if (mMemCache != null && !TextUtils.isEmpty(key)) {
            WeakReference<Bitmap> bitmapRef = mMemCache.get(key);
            if (bitmapRef != null) {
                // This is null once the bitmap has been collected, which makes the loader decode
                // the file again.
                bitmap = bitmapRef.get();
            }
        }
        return bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        // Null bitmaps are skipped, so a failed decode is not cached and gets retried.
        if (bitmap != null)
            mMemCache.put(key, new WeakReference<>(bitmap));
    }

    public void clear() {
        if (mMemCache != null)
            mMemCache.evictAll();
    }

}
