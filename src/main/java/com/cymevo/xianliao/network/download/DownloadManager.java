/*
 * Keeps a map from task key to Task and runs each task on an Executor from DownloadThreadPool,
 * which init creates once. addTask works out the target path, replaces any task with that key and
 * queues the new one. Task.run streams the HTTP body from OkHttp into the target file, updating
 * the shared RspDownloadInfo and the listener after each chunk. Pause, stop, restart and remove
 * all go through Task.cancel, which flags the task and cancels its Call so the blocked read fails
 * and run returns without reporting an error.
 */
package com.cymevo.xianliao.network.download;

import android.net.Uri;
import android.text.TextUtils;

import com.cymevo.xianliao.common.util.io.IOUtils;
import com.cymevo.xianliao.network.download.param.ReqDonwloadParam;
import com.cymevo.xianliao.network.http.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files on the download thread pool, one task per task key (the request's task tag,
 * which defaults to its URL); tasks can be paused, restarted and removed by that key.
 */
public class DownloadManager {

    /**
     * Built eagerly; the executor is still created lazily.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Written by callers and read while tasks run; ConcurrentHashMap rejects null keys, so a
     * lookup with null throws.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /**
     * volatile, so start sees the executor on whatever thread init ran.
     */
    private volatile Executor executor;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the thread pool; later calls do nothing.
     */
    public synchronized void init() {
        // synchronized together with this null check, so concurrent first calls create only one
        // pool.
        if (executor == null) {
            executor = new DownloadThreadPool().getExecutor();
        }
    }

    /**
     * Starts downloading the request's URL into its folder, under its file name or the URL's last
     * path segment; a task with the same key is replaced.
     */
    public RspDownloadInfo addTask(ReqDonwloadParam param, DownloadListener listener) {
        init();
        // The task tag wins; without one the URL is the key.
        String key = param.taskTag != null ? param.taskTag : param.requestUrl;
        String fileName = param.fileName;
        if (TextUtils.isEmpty(fileName)) {
            // A URL whose path is /files/a.apk gives "a.apk"; with no path segment, the name falls
            // back to "download".
            fileName = Uri.parse(param.requestUrl).getLastPathSegment();
        }
        RspDownloadInfo info = new RspDownloadInfo(key, param.requestUrl,
                new File(param.folder, TextUtils.isEmpty(fileName) ? "download" : fileName).getAbsolutePath());
        // Any old task with this key is canceled and its file kept; its thread sees the cancel
        // flag and exits without callbacks.
        removeTask(key, false);
        Task task = new Task(info, listener);
        tasks.put(key, task);
        start(task);
        // Returned right after queueing, with state WAITING; the download goes on in the pool.
        return info;
    }

    public RspDownloadInfo getDownloadInfo(String key) {
        Task task = key == null ? null : tasks.get(key);
        return task == null ? null : task.info;
    }

    public void pauseTask(String key) {
        // Pause and stop differ only in the state recorded; a finished task keeps FINISH.
        cancel(key, RspDownloadInfo.PAUSE);
    }

    public void stopTask(String key) {
        cancel(key, RspDownloadInfo.NONE);
    }

    public void pauseAllTask() {
        // Iterates over a snapshot of the keys.
        for (String key : new ArrayList<>(tasks.keySet())) {
            pauseTask(key);
        }
    }

    /**
     * Starts again every task that is neither running nor finished.
     */
    public void startAllTask() {
        // ConcurrentHashMap iteration never throws ConcurrentModificationException; this restarts
        // PAUSE, NONE and ERROR tasks.
        for (Task task : tasks.values()) {
            int state = task.info.getState();
            if (state != RspDownloadInfo.DOWNLOADING && state != RspDownloadInfo.WAITING && state != RspDownloadInfo.FINISH) {
                start(task);
            }
        }
    }

    /**
     * Downloads the file again from its start.
     */
    public void restartTask(String key) {
        Task task = tasks.get(key);
        if (task != null) {
            // A finished task is not canceled, but its file is still deleted and downloaded again.
            cancel(key, RspDownloadInfo.NONE);
            new File(task.info.getTargetPath()).delete();
            start(task);
        }
    }

    public void removeTask(String key, boolean deleteFile) {
        // Removed from the map first, so later calls with this key no longer find the task.
        Task task = tasks.remove(key);
        if (task != null) {
            // cancel does nothing for a finished task, but its file is still deleted when
            // deleteFile is true.
            task.cancel(RspDownloadInfo.NONE);
            if (deleteFile) {
                new File(task.info.getTargetPath()).delete();
            }
        }
    }

    public void removeAllTask() {
        for (String key : new ArrayList<>(tasks.keySet())) {
            removeTask(key, false);
        }
    }

    private void cancel(String key, int state) {
        Task task = tasks.get(key);
        if (task != null) {
            task.cancel(state);
        }
    }

    private void start(final Task task) {
        init();
        // WAITING is set before queueing, so startAllTask will not queue the task again while it
        // waits.
        task.info.setState(RspDownloadInfo.WAITING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    private static class Task {
        final RspDownloadInfo info;
        final DownloadListener listener;
        /**
         * volatile so a cancel on another thread sees the Call that run created.
         */
        volatile Call call;
        volatile boolean canceled;

        Task(RspDownloadInfo info, DownloadListener listener) {
            this.info = info;
            this.listener = listener;
        }

        void cancel(int state) {
            // A finished task keeps FINISH, and its completed call is not touched.
            if (info.getState() == RspDownloadInfo.FINISH) {
                return;
            }
            // The flag is set before the Call is canceled, so the IOException that follows reaches
            // the catch with canceled already true.
            canceled = true;
            info.setState(state);
            if (call != null) {
                call.cancel();
            }
        }

        void run() {
            // Cleared on each run, so a restarted task reports errors again.
            canceled = false;
            info.setState(RspDownloadInfo.DOWNLOADING);
            if (listener != null) {
                listener.onStartExecutor(info.getTaskKey());
            }
            // A new Call on each run, because an OkHttp Call can run only once.
            call = OkHttpClientManager.getClient().newCall(new Request.Builder().url(info.getUrl()).build());
            Response response = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                response = call.execute();
                if (!response.isSuccessful()) {
                    // A non-2xx reply takes the same error path as a network failure.
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                // -1 when the server sends no length.
                long total = response.body().contentLength();
                File target = new File(info.getTargetPath());
                DownloadUtils.makeRootDirectory(target.getParent());
                in = response.body().byteStream();
                // FileOutputStream truncates the file, so every run, including one after a pause,
                // starts from byte 0.
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress after each buffer: after three full reads, done is 24576.
                    info.setLength(done, total);
                    if (listener != null) {
                        listener.onProgress(info);
                    }
                }
                out.flush();
                // When the length was unknown, the final total is the byte count: 5000 bytes with
                // total -1 give (5000, 5000).
                info.setLength(done, total > 0 ? total : done);
                info.setState(RspDownloadInfo.FINISH);
                if (listener != null) {
                    listener.onFinish(info);
                }
            } catch (IOException e) {
                // A canceled download shows up as an IOException here; it returns quietly, leaving
                // the state cancel set (PAUSE or NONE).
                if (canceled) {
                    return;
                }
                info.setState(RspDownloadInfo.ERROR);
                if (listener != null) {
                    listener.onError(info, e.getMessage(), e);
                }
            } finally {
                // Runs on every path, including cancellation.
                IOUtils.closeQuietly(out);
                IOUtils.closeQuietly(in);
                if (response != null) {
                    // Closing the response also releases its connection.
                    response.close();
                }
            }
        }
    }
}
