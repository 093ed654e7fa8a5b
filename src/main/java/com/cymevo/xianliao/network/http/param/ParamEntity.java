/*
 * Default parameter holder. Each fluent setter stores its argument and returns this, so calls
 * chain as new ParamEntity().requestUrl(u).headers(h).builder(b). The header map is kept by
 * reference, so later changes to the caller's map show through here.
 */
package com.cymevo.xianliao.network.http.param;

import com.cymevo.xianliao.network.builder.URLBuilder;

import java.util.LinkedHashMap;

public class ParamEntity implements IParamEntity {

    public String requestUrl;

    public LinkedHashMap headerMap;
    private URLBuilder builder;

    @Override
    public ParamEntity requestUrl(String url) {
        this.requestUrl = url;
        return this;
    }

    @Override
    public ParamEntity headers(LinkedHashMap headers) {
        this.headerMap = headers;
        return this;
    }

    @Override
    public ParamEntity builder(URLBuilder builder) {
        this.builder = builder;
        return this;
    }

    @Override
    public URLBuilder getBuilder() {
        return builder;
    }
}
