/*
 * Wraps an OkHttp response body so that each read from its source reports to a ProgressListener.
 * Each report carries the running byte count, the content length, a 0-to-1 share and the
 * milliseconds since the previous report. Content type and length come straight from the wrapped
 * body.
 */
package com.cymevo.xianliao.network.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports to the listener how much of the body has been read.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody body;
    private final ProgressListener listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapping source is built once and reused, so repeated calls share one running total
        // and one timer.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long totalRead;
                long lastTime = System.currentTimeMillis();

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    if (read != -1) {
                        totalRead += read;
                    }
                    long now = System.currentTimeMillis();
                    long length = contentLength();
                    // A length of 0 or below reports 0 until the end of stream (read is -1), then
                    // 1. For example, 300 of 1200 bytes gives 0.25.
                    float progress = length > 0 ? (float) totalRead / length : (read == -1 ? 1f : 0f);
                    if (listener != null) {
                        listener.update(totalRead, length, progress, now - lastTime);
                    }
                    lastTime = now;
                    return read;
                }
            });
        }
        return source;
    }
}
