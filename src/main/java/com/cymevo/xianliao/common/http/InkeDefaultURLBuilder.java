/*
 * URL builder whose getReqType always returns REQ_TYPE_TEXT, whatever request type was set through
 * the inherited builder.
 */
package com.cymevo.xianliao.common.http;

import com.cymevo.xianliao.common.http.builder.InkeURLBuilder;

@Deprecated
public class InkeDefaultURLBuilder extends InkeURLBuilder {

    /**
     * 默认请求类型 0
     */
    @Override
    public byte getReqType() {
        return REQ_TYPE_TEXT;
    }
}
