/*
 * Configures a URL builder that sends text requests carrying the common parameters from
 * AtomManager. It keys its cache by an MD5 of the full URL with its parameters, leaves the URL
 * unaltered and unencrypted, and adds HTTPS parameters taken from HttpsUtils.
 */
package com.cymevo.xianliao.common.http.builder;

import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.http.HttpsUtils;
import com.cymevo.xianliao.common.http.interceptor.AtomManager;
import com.cymevo.xianliao.common.util.MD5UtilsCompat;
import com.cymevo.xianliao.network.builder.DefaultURLBuilder;
import com.cymevo.xianliao.network.builder.URLBuilderHelper;
import com.orhanobut.logger.Logger;

import java.util.Map;

public class InkeURLBuilder extends DefaultURLBuilder {

    public InkeURLBuilder() {
        setRequestType(REQ_TYPE_TEXT);
        // AtomManager builds a fresh map on each call, so the tokens sent are the ones current
        // when this builder is created.
        setAtomParamsMap(AtomManager.getInstance().getAtomParamsMap());
    }

    //解析地址之后的一些封装
    @Override
    protected void parseAfter(){
        parseCacheKey();
    }

    //创建缓存Key
    @Override
    public void parseCacheKey(){
        String cacheKey = parseCacheKey(url, commonParamsMap, paramsMap);
        setCacheKey(cacheKey);
    }

    private String parseCacheKey(String srcUrl, Map... handleParamsMaps) {
        // The same URL with the same common and request params gives the same key, so a change in
        // either map gives a different cache entry.
        return MD5UtilsCompat.encode(URLBuilderHelper.ins().getUrlStr(srcUrl, handleParamsMaps));
    }

    //对url不做任何处理
    @Override
    public String parseUrlInterceptor(String url) {
        return null;
    }

    //不做加密 直接返回url
    @Override
    public String urlEncryption(String url) {
        if(CaratConfig.DEBUG){
            Logger.d("secretUrl：" + url);
        }
        return url;
    }

    //需要添加的https的参数
    @Override
    public Map<String, String> getHttpsCommonParams() {
        return HttpsUtils.getAstParamMap(url,HttpsUtils.isHttpsRequest(url));
    }
}
