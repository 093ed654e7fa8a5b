/*
 * Supplies base headers, base parameters, common parameters and a request type that are set
 * beforehand through its setters and do not depend on the URL. Because parseUrlInterceptor returns
 * null, a parse succeeds only with an explicit URL or requestUrl. After a successful parse, a
 * cache key is computed from the URL and both parameter maps.
 */
package com.cymevo.xianliao.network.builder;

import com.cymevo.xianliao.common.util.MD5UtilsCompat;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultURLBuilder extends AbstractURLBuilder {

    /**
     * Replaced by parseAfter on every successful parse, so a value from setCacheKey lasts only
     * until then.
     */
    private String cacheKey;

    private Map<String, String> mAtomParamsMap;//最基本的URL参数
    private LinkedHashMap<String, String> mAtomHeaderMap;//最基本的URL请求头
    private Map<String, String> mHttpsCommonParams;//公共参数
    private byte mRequestType = REQ_TYPE_TEXT;


    public void setHttpsCommonParams(Map<String, String> httpsCommonParams) {
        mHttpsCommonParams = httpsCommonParams;
    }

    public DefaultURLBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public DefaultURLBuilder setAtomParamsMap(Map<String, String> atomParamsMap) {
        this.mAtomParamsMap = atomParamsMap;
        return this;
    }

    public DefaultURLBuilder setAtomHeaderMap(LinkedHashMap<String, String> atomHeaderMap) {
        this.mAtomHeaderMap = atomHeaderMap;
        return this;
    }

    public DefaultURLBuilder setRequestType(byte requestType) {
        this.mRequestType = requestType;
        return this;
    }

    @Override
    protected Map<String, String> getAtomParamsMap() {
        return this.mAtomParamsMap;
    }

    @Override
    protected LinkedHashMap<String, String> getAtomHeaderMap(String url) {
        return this.mAtomHeaderMap;
    }


    @Override
    public String parseUrlInterceptor(String urlKey) {
        return null;
    }

    @Override
    protected void parseAfter() {
        parseCacheKey();
    }

    public void parseCacheKey() {
        cacheKey = parseCacheKey(url, commonParamsMap, paramsMap);
    }

    /**
     * Encodes with MD5UtilsCompat the string that URLBuilderHelper builds from the URL and the
     * maps, with common parameters passed before request parameters.
     */
    private String parseCacheKey(String url, Map... maps) {
        return MD5UtilsCompat.encode(URLBuilderHelper.ins().getUrlStr(url, maps));
    }

    @Override
    public String getCacheKey() {
        return this.cacheKey;
    }


    @Override
    public byte getReqType() {
        return this.mRequestType;
    }


    @Override
    public String urlEncryption(String url) {
        return url;
    }


    @Override
    public Map<String, String> getHttpsCommonParams() {
        return mHttpsCommonParams;
    }
}
