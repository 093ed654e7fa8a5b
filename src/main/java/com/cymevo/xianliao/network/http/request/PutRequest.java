/*
 * A body request that sends its bytes or file with HTTP PUT.
 */
package com.cymevo.xianliao.network.http.request;

public class PutRequest extends BaseBodyRequest {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "PUT";
    }
}
