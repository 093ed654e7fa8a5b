/*
 * Response for a file upload; it carries the ReqUploadParam that started it, and getParamEntity
 * returns that. Because isSuccess(JSONObject) returns false, a JSON body leaves isSuccess false
 * after parseHeader, so parserBody is skipped. Only a body that fails JSON parsing is marked
 * successful and reaches parserBody.
 */
package com.cymevo.xianliao.network.http.responser;

import com.cymevo.xianliao.network.upload.param.ReqUploadParam;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * Description:上传 文件 Response
 */

public class RspUpLoad extends BaseInkeResponser {

    private ReqUploadParam reqUploadParam;

    public ReqUploadParam getReqUploadParam() {
        return reqUploadParam;
    }

    public void setReqUploadParam(ReqUploadParam reqUploadParam) {
        this.reqUploadParam = reqUploadParam;
    }

    @Override
    public boolean parserBody(String result, JSONObject jsonObject) {
        Logger.d("result: %s, jsonObject: %s", result, jsonObject);
        return result != null;
    }

    @Override
    public boolean isSuccess(JSONObject dataObject) {
        return false;
    }

    @Override
    public ReqUploadParam getParamEntity() {
        return reqUploadParam;
    }
}
