/*
 * Contract for serializable request parameter holders. Its fluent setters for URL, headers and
 * URLBuilder each return the concrete ParamEntity, so calls can be chained.
 */
package com.cymevo.xianliao.network.http.param;

import com.cymevo.xianliao.network.builder.URLBuilder;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface IParamEntity extends Serializable {

    ParamEntity requestUrl(String url);

    ParamEntity headers(LinkedHashMap headers);

    ParamEntity builder(URLBuilder builder);

    URLBuilder getBuilder();
}
