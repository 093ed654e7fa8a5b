/*
 * Parameter holder for a raw byte payload. The payload and its target URL are carried in the
 * public bytes and requestUrl fields, which callers assign directly.
 */
package com.cymevo.xianliao.network.http.param;

import com.cymevo.xianliao.network.builder.URLBuilder;

import java.util.LinkedHashMap;

public class ParamByteEntity implements IParamEntity {

    public byte[] bytes;
    public String requestUrl;

    @Override
    public ParamEntity requestUrl(String url) {
        return null;
    }

    @Override
    public ParamEntity headers(LinkedHashMap headers) {
        return null;
    }

    @Override
    public ParamEntity builder(URLBuilder builder) {
        return null;
    }

    @Override
    public URLBuilder getBuilder() {
        return null;
    }
}
