/*
 * Turns a request description into a URL, a header map, request parameters and common parameters,
 * which callers read back through the getters. Either parse overload copies retry, cache timeout
 * and priority from its Path, collects parameters and picks the URL. Only if the URL is not blank
 * does it go on to fill headers from the subclass, add common parameters, drop the control keys
 * and call parseAfter. Subclasses supply the URL fallback, base headers, base parameters and the
 * final hook. The maps are created once and filled but never cleared, so a second parse adds to
 * what the first left.
 */
package com.cymevo.xianliao.network.builder;

import android.text.TextUtils;

import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.common.util.StringUtils;
import com.cymevo.xianliao.network.http.ParamReview;
import com.cymevo.xianliao.network.http.param.IParamEntity;
import com.cymevo.xianliao.network.http.param.ParamEntityInternal;
import com.cymevo.xianliao.network.http.priority.Priority;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractURLBuilder implements URLBuilder {

    protected String url;
    /**
     * Keeps insertion order: base headers from getAtomHeaderMap go in before any caller headers.
     */
    protected LinkedHashMap headerMap;
    protected Map<String, Object> paramsMap;
    protected Map<String, Object> commonParamsMap;
    /**
     * These three keys carry control data rather than request parameters, and removeTempParams
     * strips all three after a successful parse.
     */
    private final String CUSTOM_URL = "requestUrl";
    private final String HEADER_MAP = "headerMap";
    private final String BUILDER = "builder";
    protected boolean isRetry;
    protected long cacheTimeout;
    private Priority priority;
    /**
     * False when the chosen URL is blank; headers, common parameters and parseAfter are then
     * skipped.
     */
    protected boolean isParseSuccess;


    public AbstractURLBuilder() {
        headerMap = new LinkedHashMap();
        paramsMap = new HashMap<>();
        commonParamsMap = new HashMap<>();
    }

    @Override
    public void parse(Path path, Map<String, Field> fields, IParamEntity entity) {
        this.isRetry = path.isRetry();
        this.cacheTimeout = path.cacheTimeout();
        this.priority = path.priority();
        //Step 1 解析方法参数
        parseParams(fields, entity, paramsMap);  //通过反射获得字段的name和value

        //Step 2 解析URL
        if (paramsMap.get(CUSTOM_URL) != null) {
            this.url = (String) paramsMap.get(CUSTOM_URL);
            paramsMap.remove(CUSTOM_URL);
        } else if (!TextUtils.isEmpty(path.url())) {
            this.url = path.url();
        } else {
            this.url = parseUrlInterceptor(path.urlKey());  //此处会由子类实现重写，已获取真正的url
        }

        //Step 3 分析是否解析URL正确
        if (StringUtils.isBlank(this.url)) {
            isParseSuccess = false;
        } else {
            isParseSuccess = true;
            // 去掉URL末尾遗留的 ？
            if (url.endsWith("?") && url.length() > 2) {
                url = url.substring(0, url.length() - 1);
            }
            //Step 4 解析公共请求头Pairs，通过子类去实现，并保存起来
            Map<String, String> atomicHeader = getAtomHeaderMap(url);//初始化最基本的请求头
            if (atomicHeader != null) {
                headerMap.putAll(atomicHeader);
            }
            //Step 5 解析传递过来的定制的LinkedHashMap<String,String>,作为请求头
            if (paramsMap.get(HEADER_MAP) != null) {
                if (paramsMap.get(HEADER_MAP) instanceof LinkedHashMap) {
                    headerMap.putAll((LinkedHashMap) paramsMap.get(HEADER_MAP));
                } else {
                    String error = "paramsMap headerMap must be Map,使用UpLoadFileParamEntity.class";
                    Logger.e(error);
                    if (GlobalContext.isDebug()) {
                        throw new IllegalArgumentException(error);
                    }
                }
            }
            //Step 6 解析公共参数
            parseCommonParams(commonParamsMap);
            //Step 7
            ParamReview.reviewParam(url, fields, paramsMap);
            //Step 8 最后一道过滤:将部分参数移除,防止传到服务端
            removeTempParams();
            //Step 9
            parseAfter();
        }
    }

    /**
     * 根据 fields 的 key value 解析出请求参数与 url
     */
    @Override
    public void parse(ParamEntityInternal.Path path, Map<String, String> fields) {
        this.isRetry = path.isRetry;
        this.cacheTimeout = path.cacheTimeout;
        this.priority = path.priority;
        //Step 1  : 从map获取入参
        paramsMap.putAll(fields);
        //Step 2 : 从path获取url
        if (!TextUtils.isEmpty(path.url)) {
            this.url = path.url;
        } else {
            this.url = parseUrlInterceptor("");  //此处会由子类实现重写，已获取真正的url
        }

        //Step 3 分析是否解析URL正确
        if (StringUtils.isBlank(this.url)) {
            isParseSuccess = false;
        } else {
            isParseSuccess = true;
            if (url.endsWith("?") && url.length() > 2) {
                url = url.substring(0, url.length() - 1);
            }
            //Step4 解析公共请求头Pairs，通过子类去实现，并保存起来
            Map<String, String> atomicHeader = getAtomHeaderMap(url);//初始化最基本的请求头
            if (atomicHeader != null) {
                headerMap.putAll(atomicHeader);
            }
            //Step5 , 公共参数
            parseCommonParams(commonParamsMap);
            removeTempParams();
            parseAfter();
        }
    }

    /**
     * 通过 字段名 获得 对应值，非空的放入 paramsMap
     */
    protected void parseParams(Map<String, Field> fields, IParamEntity entity, Map<String, Object> paramsMap) {
        if (fields != null) {
            try {
                for (Map.Entry<String, Field> entry : fields.entrySet()) {
                    Object value = entry.getValue().get(entity);
                    if (value != null) {
                        paramsMap.put(entry.getKey(), value);
                        Logger.d("parse: entityMap.put" +
                                entry.getKey() + "/value:" + value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            Logger.d("parse: paramsMap.toString" + paramsMap.toString());
        }
    }


    /**
     * Base headers for the resolved URL; a null result adds none.
     */
    protected abstract LinkedHashMap<String, String> getAtomHeaderMap(String url);

    protected abstract Map<String, String> getAtomParamsMap();

    /**
     * Called last, only after a successful parse, once url and all maps are final.
     */
    protected abstract void parseAfter();

    /**
     * Fallback URL lookup used when no explicit URL is given; a blank or null result marks the
     * parse as failed.
     */
    public abstract String parseUrlInterceptor(String urlKey);

    /**
     * Base parameters go in first and getHttpsCommonParams second, so the latter wins on a shared
     * key; either source may be null.
     */
    public void parseCommonParams(Map<String, Object> commonParamsMap) {
        if (commonParamsMap != null) {
            Map<String, String> atomParamsMap = getAtomParamsMap();
            if (atomParamsMap != null) {
                commonParamsMap.putAll(atomParamsMap);
            }

            Map<String, String> httpsCommonParams = getHttpsCommonParams();
            if (httpsCommonParams != null) {
                commonParamsMap.putAll(httpsCommonParams);
            }
        }
    }


    /**
     * Removes the control keys so they are not returned by getParams.
     */
    private void removeTempParams() {
        if (this.paramsMap.get(CUSTOM_URL) != null) {
            this.paramsMap.remove(CUSTOM_URL);
        }
        if (this.paramsMap.get(HEADER_MAP) != null) {
            this.paramsMap.remove(HEADER_MAP);
        }
        if (this.paramsMap.get(BUILDER) != null) {
            this.paramsMap.remove(BUILDER);
        }
    }

    @Override
    public boolean isReTry() {
        return this.isRetry;
    }

    @Override
    public boolean isParseSuccess() {
        return this.isParseSuccess;
    }


    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        return this.commonParamsMap;
    }

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        return this.headerMap;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, Object> getParams() {
        return this.paramsMap;
    }

    @Override
    public long getCacheTimeout() {
        return cacheTimeout;
    }

}
