/*
 * Base class for response parsers; it holds the outcome of one request: error code, message,
 * success and cache flags, OkHttp headers and the param entity that made it. In BaseInkeResponser,
 * parser calls parseHeader to read the body as JSON and set isSuccess through the abstract
 * isSuccess(JSONObject). It then lets the subclass fill its own result in parserBody. All state is
 * plain mutable fields, and clone gives a shallow copy.
 */
package com.cymevo.xianliao.network.http.responser;

import android.text.TextUtils;

import com.cymevo.xianliao.network.http.ErrorCode;
import com.cymevo.xianliao.network.http.param.IParamEntity;

import okhttp3.Headers;

import org.json.JSONObject;

public abstract class AbstractResponser implements Cloneable {

    private static final String TAG = AbstractResponser.class.getSimpleName();

    /**
     * Starts as ErrorCode.ERROR until parsing or setErrorCode replaces it.
     */
    protected int errorCode = ErrorCode.ERROR;

    protected boolean isCache = false; // 表明该结果  是缓存
    public boolean isSuccess = false; // 该请求以何种方式 解析成功
    public String errorMessage;

    public Headers headers;

    public boolean isCache() {
        return isCache;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    @Override
    public AbstractResponser clone() throws CloneNotSupportedException {
        return (AbstractResponser) super.clone();
    }

    /**
     * Never returns null, and null or empty text gives an empty object with isSuccess left
     * unchanged. Text that is not valid JSON counts as success with ErrorCode.SUCCESS. For
     * example, a plain "OK" body sets isSuccess true and still returns an empty object.
     */
    public JSONObject parseHeader(String result) {
        JSONObject dataObject = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                dataObject = new JSONObject(result);
                isSuccess = isSuccess(dataObject);
            } catch (Exception e) {
                errorCode = ErrorCode.SUCCESS; //正确的数据，但是解析异常时，都当作成功处理
                isSuccess = true;
                e.printStackTrace();
            }
        }
        if (dataObject == null) {
            dataObject = new JSONObject();
        }
        return dataObject;
    }

    public abstract void parser(String result);

    public abstract boolean parserBody(String result, JSONObject jsonObject);

    public abstract boolean isSuccess(JSONObject dataObject);

    public IParamEntity paramEntity;

    public void setParamEntity(IParamEntity paramEntity) {
        this.paramEntity = paramEntity;
    }

    /**
     * Declared as Object so subclasses such as RspUpLoad can return their own parameter type here.
     */
    public Object getParamEntity() {
        return paramEntity;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }
}
