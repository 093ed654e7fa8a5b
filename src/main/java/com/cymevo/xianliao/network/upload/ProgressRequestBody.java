/*
 * Wraps an OkHttp request body so that each chunk written to the network sink reports to a
 * ProgressListener. Each report carries the bytes written so far, the total length, a 0-to-1 share
 * and the milliseconds since the last report. Content type and length pass through from the
 * wrapped body.
 */
package com.cymevo.xianliao.network.upload;

import com.cymevo.xianliao.network.http.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports to the listener how much of the body has been written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once, before writing starts; when it is 0 or -1, every reported share
        // is 0.
        final long length = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;
            long lastTime = System.currentTimeMillis();

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                long now = System.currentTimeMillis();
                if (listener != null) {
                    listener.update(written, length, length > 0 ? (float) written / length : 0f, now - lastTime);
                }
                lastTime = now;
            }
        });
        body.writeTo(counting);
        // Flushing pushes the wrapper's buffered bytes through to the real sink, so the tail of
        // the body is not left in the buffer.
        counting.flush();
    }
}
