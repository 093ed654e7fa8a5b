package com.cymevo.xianliao.network.http.request;

import com.cymevo.xianliao.network.http.HttpHeaders;
import com.cymevo.xianliao.network.http.ProgressListener;
import com.cymevo.xianliao.network.upload.ProgressRequestBody;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request that sends raw bytes or a file as its body.
 */
public abstract class BaseBodyRequest {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String url;
    private HttpHeaders headers = new HttpHeaders();
    private byte[] bytes;
    private File file;

    protected BaseBodyRequest(String url) {
        this.url = url;
    }

    protected abstract String method();

    public BaseBodyRequest headers(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    public BaseBodyRequest upBytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public BaseBodyRequest params(File file) {
        this.file = file;
        return this;
    }

    /**
     * The OkHttp request; the bytes win over the file, and with neither the body is empty. Writing
     * the body is reported to the listener.
     */
    public Request generateRequest(ProgressListener listener) {
        RequestBody body;
        if (bytes != null) {
            body = RequestBody.create(OCTET_STREAM, bytes);
        } else if (file != null) {
            body = RequestBody.create(OCTET_STREAM, file);
        } else {
            // With neither bytes nor a file, this is an empty body with no media type, because
            // OkHttp refuses POST and PUT without a body.
            body = RequestBody.create(null, new byte[0]);
        }
        Request.Builder builder = new Request.Builder().url(url)
                .method(method(), new ProgressRequestBody(body, listener));
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            // header() replaces any earlier value for the same name, so each key is sent once.
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
