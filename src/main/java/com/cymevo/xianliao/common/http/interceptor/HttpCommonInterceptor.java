/*
 * An OkHttp interceptor that, on every request, refills a shared parameter map with the common
 * parameters and current user tokens. It then writes each entry into the request URL as a query
 * parameter before passing the request on. Builder can seed the map with extra entries, which stay
 * for the life of the interceptor. The map is one field shared by all calls, and both methods that
 * touch it lock on the interceptor.
 */
package com.cymevo.xianliao.common.http.interceptor;

import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Http url拦截，设置公共参数
 */
public class HttpCommonInterceptor implements Interceptor {

    /**
     * 公共参数
     */
    private Map<String, String> mHeaderParamsMap = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {

        if (GlobalContext.isDebug()) {
            Logger.i("add common body");
        }
        // Runs before addParam so that the tokens sent reflect the user state at the moment of
        // this request, not when the interceptor was built.
        addAtomParam();
        Request request = chain.request();
        request = addParam(request);
        return chain.proceed(request);
    }

    /**
     * 将公共参数添加到请求url的查询参数中
     */
    private synchronized Request addParam(Request oldRequest) {
        // Because intercept fills the map first, this branch is taken for each intercepted
        // request.
        if (mHeaderParamsMap.size() > 0) {
            HttpUrl.Builder commonParamsUrlBuilder = oldRequest.url()
                    .newBuilder();
            Iterator iterator = mHeaderParamsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> params = (Map.Entry<String, String>) iterator
                        .next();
                // setEncodedQueryParameter replaces any existing values for the key and treats the
                // value as already percent-encoded, so a request URL carrying ?uid=1 ends up with
                // the uid from the map.
                commonParamsUrlBuilder.setEncodedQueryParameter(params.getKey(), params.getValue());
            }
            // Method and body are carried over unchanged; only the URL differs.
            oldRequest = oldRequest.newBuilder()
                    // 新的请求
                    .method(oldRequest.method(), oldRequest.body())
                    .url(commonParamsUrlBuilder.build()).build();
        }
        return oldRequest;
    }


    private synchronized void addAtomParam(){
        mHeaderParamsMap.put("lc", "0000000000000001");
        mHeaderParamsMap.put("cc", "");
        mHeaderParamsMap.put("cv", "CA1.1.00_Android");
        mHeaderParamsMap.put("proto", "");
        mHeaderParamsMap.put("idfa", "");
        mHeaderParamsMap.put("idfv", "");
        mHeaderParamsMap.put("devi", CaratConfig.devi);
        mHeaderParamsMap.put("osversion", "");
        mHeaderParamsMap.put("ua", "");
        mHeaderParamsMap.put("imei", "");
        mHeaderParamsMap.put("imsi", "");
        mHeaderParamsMap.put("uid", UserManager.ins().getUid());
        mHeaderParamsMap.put("access_token", UserManager.ins().getAccessToken());
        mHeaderParamsMap.put("refresh_token", UserManager.ins().getRefreshToken());
        mHeaderParamsMap.put("login_token", UserManager.ins().getLoginToken());
        mHeaderParamsMap.put("conn", "");
        mHeaderParamsMap.put("mtid", "");
        mHeaderParamsMap.put("mtxid", "");
        mHeaderParamsMap.put("logid", "");
        mHeaderParamsMap.put("s_sg", "");
        mHeaderParamsMap.put("s_sc", "");
        mHeaderParamsMap.put("s_st", "");
        mHeaderParamsMap.put("wx_id", "YOUR_WECHAT_APP_ID");
    }

    public static class Builder {
        HttpCommonInterceptor mHttpCommonInterceptor;

        public Builder() {
            mHttpCommonInterceptor = new HttpCommonInterceptor();
        }

        /**
         * A key that matches one written by addAtomParam is replaced on every request.
         */
        public Builder addHeaderParams(String key, String value) {
            mHttpCommonInterceptor.mHeaderParamsMap.put(key, value);  
            return this;
        }  
  
        /**
         * The numeric overloads store String.valueOf of the value, e.g. 2.5f becomes "2.5".
         */
        public Builder addHeaderParams(String key, int value) {  
            return addHeaderParams(key, String.valueOf(value));  
        }  
  
        public Builder addHeaderParams(String key, float value) {  
            return addHeaderParams(key, String.valueOf(value));  
        }  
  
        public Builder addHeaderParams(String key, long value) {  
            return addHeaderParams(key, String.valueOf(value));  
        }  
  
        public Builder addHeaderParams(String key, double value) {  
            return addHeaderParams(key, String.valueOf(value));  
        }  
  
        public HttpCommonInterceptor build() {  
            return mHttpCommonInterceptor;  
        }  
    } 

}
