/*
 * A body request that sends its bytes or file with HTTP POST.
 */
package com.cymevo.xianliao.network.http.request;

public class PostRequest extends BaseBodyRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
