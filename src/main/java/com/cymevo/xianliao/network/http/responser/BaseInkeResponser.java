/*
 * Parses the server's JSON envelope: a numeric code, where 0 means success, and a msg text. parser
 * keeps the raw text and runs parseHeader. Only when that reports success and the text is
 * non-empty does it hand the body to the subclass's parserBody. A failed or skipped body parse is
 * logged with the URL or URL key read from the Path annotation on the param entity's class.
 */
package com.cymevo.xianliao.network.http.responser;

import android.text.TextUtils;
import android.util.Log;

import com.cymevo.xianliao.network.builder.URLBuilder;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public abstract class BaseInkeResponser extends AbstractResponser {

    protected final String REQ_CODE = "code";

    protected final String REQ_MSG = "msg";

    protected final String REQ_EXPIRE_TIME = "expire_time";

    protected final int SUCCESS_CODE = 0;

    private static final String TAG = "BaseInkeResponser";

    protected final String DEFAULT_ERROR_MESSAGE = "网络不稳定，请重试";

    private volatile String rawResult;


    @Override
    public void parser(String result) {
        // Stored first, so getRawResult returns the text even when parsing below fails.
        rawResult = result;
        try {
            JSONObject rspjsonObject = parseHeader(result);
            boolean isParseSuccess = false;
            if (isSuccess() && !TextUtils.isEmpty(result)) {
                isParseSuccess = parserBody(result, rspjsonObject);
            }

            if (!isParseSuccess) {
                URLBuilder.Path path = paramEntity.getClass().getAnnotation(URLBuilder.Path.class);
                String url = null;
                // A non-empty url wins; otherwise urlKey is reported.
                if(!path.url().isEmpty()){
                    url = path.url();
                }else{
                    url = path.urlKey();
                }
                Logger.e("Gson parse error url or urlKey:" + url + "-- is request success?" + isSuccess());
            }

        } catch (Exception e) {
            // Exceptions are only logged, never rethrown; callers read the outcome from isSuccess
            // and errorCode.
            Log.e(TAG, "parser:error: " + e.getMessage());
        }
    }

    public String getRawResult() {
        return rawResult;
    }


    @Override
    public boolean isSuccess(JSONObject dataObject) {
        boolean success = false;
        if (dataObject != null) {
            // A missing code counts as SUCCESS_CODE and a missing msg becomes
            // DEFAULT_ERROR_MESSAGE. For example, {"code":5} gives errorCode 5, the default
            // message and false. {"msg":"ok"} gives 0 and true.
            errorCode = dataObject.optInt(REQ_CODE, SUCCESS_CODE);
            errorMessage = dataObject.optString(REQ_MSG, DEFAULT_ERROR_MESSAGE);
            if (errorCode == SUCCESS_CODE) {
                success = true;
            }
        }
        return success;
    }

    @Override
    public abstract boolean parserBody(String result, JSONObject jsonObject);

}
