/*
 * Mutable holder for one HTTP outcome: the raw body text, a timestamp, response headers, a cache
 * flag, and an error flag with its message.
 */
package com.cymevo.xianliao.network.http;

import okhttp3.Headers;

public class NetWorkResultEntity {
    public String resultJsonStr;
    public long time;
    public boolean isCache = false;
    public Headers headers;
    
    public boolean isOkHttpSuccess = true; //OkHttp请求是否成功
    public String errorMessage = "";

    public NetWorkResultEntity(String resultJsonStr, long time){
        this.resultJsonStr = resultJsonStr;
        this.time = time;
    }

    /**
     * Stamps the current time, whereas the other constructor lets entries read back from the cache
     * keep their stored time.
     */
    public NetWorkResultEntity(String resultJsonStr, Headers headers) {
        this.resultJsonStr = resultJsonStr;
        this.time = System.currentTimeMillis();
        this.headers = headers;
    }

    /**
     * Marks the result failed as a side effect; in this class it is the only place isOkHttpSuccess
     * becomes false.
     */
    public void setErrorMessage(String errorMessage) {
        this.isOkHttpSuccess = false;
        this.errorMessage = errorMessage;
    }
}
