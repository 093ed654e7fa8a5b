/*
 * Loads local image files as fixed-size thumbnails into ImageViews off the UI thread. displayImage
 * records which path each view wants, serves cache hits at once and otherwise queues a request. A
 * single background thread, started on the first queued request, takes requests in order, decodes
 * and crops the file, caches the result, and posts it to the view only if the view still maps to
 * that path. Offers, removals and polls all lock the queue's own monitor, which also wakes the
 * loader when work is added.
 */
package com.cymevo.xianliao.common.crop.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

public class LocalImageLoader {

    private MemoryCache memoryCache = new MemoryCache();
    /**
     * Holds the latest path requested for each view. Weak keys let discarded views be collected,
     * and the map is synchronized because the UI thread writes it while the loader thread reads
     * it.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    /**
     * Bound to the looper of the thread that first calls getInstance; finished bitmaps are posted
     * through it.
     */
    private Handler mImgDisplayHandler = new Handler();
    PhotosQueue photosQueue = new PhotosQueue();
    PhotosLoader photoLoaderThread = new PhotosLoader();

    private static LocalImageLoader instance;

    private LocalImageLoader() {
        // Decoding runs just below normal priority so it competes less with the UI thread.
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
    }

    public static synchronized LocalImageLoader getInstance() {
        if (instance == null)
            instance = new LocalImageLoader();
        return instance;
    }

    /**
     * The path is recorded before the cache lookup, so a late result for an older path fails the
     * loader's tag check. For example, a view asked for a.jpg and then b.jpg ends up showing only
     * b.jpg.
     */
    public void displayImage(final String imgPath, int width, int height, ImageView imageView) {
        imageViews.put(imageView, imgPath);
        Bitmap bitmap = memoryCache.get(imgPath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        else {
            queuePhoto(imgPath, width, height, imageView);
        }
    }

    private void queuePhoto(String url, int width, int height, ImageView imageView) {
        try {
            // Drops one earlier pending request for this same view, so rebinding a view does not
            // leave a stale decode queued ahead of the new one.
            photosQueue.Clean(imageView);
            PhotoToLoad p = new PhotoToLoad(url, width, height, imageView);
            synchronized (photosQueue.photosToLoadQueue) {
                photosQueue.photosToLoadQueue.offer(p);
                // notifyAll wakes the loader if it is waiting on an empty queue.
                photosQueue.photosToLoadQueue.notifyAll();
            }

            // The thread is started lazily, and only while it is still NEW.
            if (photoLoaderThread.getState() == Thread.State.NEW)
                photoLoaderThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes. The first reads only the dimensions. The second subsamples by the
     * smaller of the two side ratios, so both sides stay at least width by height.
     * extractThumbnail then centre-crops to exactly that size and recycles the intermediate
     * bitmap.
     */
    private static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int beWidth = w / width;
        int beHeight = h / height;
        int be;
        // For example, 4000x3000 scaled to 200x200 gives ratios 20 and 15. Keeping 15 leaves
        // 266x200, which is still no smaller than the target on either side.
        if (beWidth < beHeight) {
            be = beWidth;
        }
        else {
            be = beHeight;
        }
        // An image smaller than the target gives a ratio of 0, so sampling falls back to 1 (full
        // size).
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;

        bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Any Throwable from decoding yields null, including a division by zero when width or height
     * is 0. The cache ignores a null result and the display step skips it.
     */
    private Bitmap getBitmap(final String imgPath, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = getImageThumbnail(imgPath, width, height);
        } catch (Throwable ex){
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * One pending request: the file path, the target view and the thumbnail size.
     */
    private class PhotoToLoad {
        public String url;
        public ImageView imageView;
        public int width;
        public int height;

        public PhotoToLoad(String url, int width, int height, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
            this.width = width;
            this.height = height;
        }
    }

    class PhotosQueue {
        private Queue<PhotoToLoad> photosToLoadQueue = new LinkedList<>();

        /**
         * Views are compared by identity, and the search stops after the first match.
         */
        public void Clean(ImageView image) {
            synchronized (photosToLoadQueue) {
                if (photosToLoadQueue.size() == 0)
                    return;

                Iterator<PhotoToLoad> iterator = photosToLoadQueue.iterator();
                while (iterator.hasNext()) {
                    PhotoToLoad photoToLoad = iterator.next();
                    if (photoToLoad.imageView == image) {
                        photosToLoadQueue.remove(photoToLoad);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs through mImgDisplayHandler and then posts again onto the view's own queue, where
     * setImageBitmap runs. A null bitmap leaves the view unchanged.
     */
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageView imageView;
        BitmapDisplayer(Bitmap bitmap, ImageView imageView){
            this.bitmap = bitmap;
            this.imageView = imageView;
        }
        @Override
        public void run() {
            if (bitmap != null){
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
    }

    // Waits on the queue, decodes each thumbnail and shows it if the view still wants that path
    class PhotosLoader extends Thread {
        @Override
        public void run() {
            // Waits only while the queue is empty, checked under the lock so no offer is missed; the
            // poll is repeated under the lock because the size check outside it can be stale.
            try {
                while (true) {
                    synchronized (photosQueue.photosToLoadQueue) {
                        if (photosQueue.photosToLoadQueue.size() == 0) {
                            photosQueue.photosToLoadQueue.wait();
                        }
                    }
                    if (photosQueue.photosToLoadQueue.size() != 0) {
                        PhotoToLoad photoToLoad;
                        synchronized (photosQueue.photosToLoadQueue) {
                            if (photosQueue.photosToLoadQueue.isEmpty())
                                photoToLoad = null;
                            else {
                                try {
                                    photoToLoad = photosQueue.photosToLoadQueue.poll();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    photoToLoad = null;
                                }
                            }
                        }

                        // A null request means the queue emptied between the two checks. The loop
                        // then retries unless the thread was interrupted.
                        if (photoToLoad == null) {
                            if (Thread.interrupted()) {
                                break;
                            }
                            else
                                continue;
                        }

                        // The result is cached even if the view has moved on to another path, so a
                        // later request for this path can hit the cache.
                        Bitmap bmp = getBitmap(photoToLoad.url, photoToLoad.width, photoToLoad.height);
                        memoryCache.put(photoToLoad.url, bmp);
                        String tag = imageViews.get(photoToLoad.imageView);
                        // The bitmap is shown only if the view's latest requested path still
                        // equals the one just decoded.
                        if (tag != null && tag.equals(photoToLoad.url)) {
                            BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView);
                            mImgDisplayHandler.post(bd);
                        }
                    }

                    // Thread.interrupted clears the flag it reads. An interrupt during wait
                    // instead raises InterruptedException, which ends run through the catch below.
                    if (Thread.interrupted()) {
                        break;
                    }
                }
            } catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties only the bitmap cache; pending requests and the view-to-path mappings stay as they
     * are.
     */
    public void clearCache() {
        memoryCache.clear();
    }
}
