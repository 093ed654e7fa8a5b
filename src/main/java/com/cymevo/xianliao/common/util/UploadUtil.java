/*
 * Builds the token request for a batch of files and parses the upload-address reply.
 * getUploadTokenParam copies each file's length, md5 and type into the request. resolveUploadJson
 * maps the JSON reply into a result entity with one address entry per element of its data array,
 * each carrying method, URLs, headers and form fields.
 */
package com.cymevo.xianliao.common.util;

import android.text.TextUtils;

import com.cymevo.xianliao.common.upload.entity.UploadAddressEntity;
import com.cymevo.xianliao.common.upload.entity.UploadAddressFormEntity;
import com.cymevo.xianliao.common.upload.entity.UploadAddressHeaderEntity;
import com.cymevo.xianliao.common.upload.entity.UploadAddressResultEntity;
import com.cymevo.xianliao.common.upload.entity.UploadFileEntity;
import com.cymevo.xianliao.common.upload.entity.UploadTokenEntity;
import com.cymevo.xianliao.common.upload.param.ReqUploadTokenParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtil {
    public static ReqUploadTokenParam getUploadTokenParam(ArrayList<UploadFileEntity> uploadFileList) {
        ReqUploadTokenParam param = new ReqUploadTokenParam();
        // A null or empty list leaves param.resource unset; otherwise the entries keep the input
        // order.
        if (!EmptyUtil.isEmpty(uploadFileList)) {
            ArrayList<UploadTokenEntity> resource = new ArrayList<>();
            UploadTokenEntity uploadTokenEntity;
            for (UploadFileEntity entity : uploadFileList) {
                uploadTokenEntity = new UploadTokenEntity();
                uploadTokenEntity.length = entity.length;
                uploadTokenEntity.md5 = entity.md5;
                uploadTokenEntity.type = entity.type;
                resource.add(uploadTokenEntity);
            }

            param.resource = resource;
        }

        return param;
    }

    public static String generateMd5AndBase64(File file) {
        String sign = "";


        return sign;
    }

    public static UploadAddressResultEntity resolveUploadJson(String str) {
        UploadAddressResultEntity model = new UploadAddressResultEntity();
        // An empty or null string returns a model with no fields filled from a reply.
        if (!TextUtils.isEmpty(str)) {
            try {
                // A JSONException ends parsing silently, and the model returns with whatever code,
                // msg and entries were filled before it.
                JSONObject resultJson = new JSONObject(str);
                // optInt and optString default to 0 and "" when a key is missing, so a reply
                // without them still parses.
                model.code = resultJson.optInt("code");
                model.msg = resultJson.optString("msg");
                JSONArray jsonArray = resultJson.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        UploadAddressEntity uploadAddressEntity = new UploadAddressEntity();
                        uploadAddressEntity.method = jsonObject.optString("method");
                        uploadAddressEntity.url = jsonObject.optString("url");
                        uploadAddressEntity.effect_url = jsonObject.optString("effect_url");
                        UploadAddressHeaderEntity header = new UploadAddressHeaderEntity();
                        JSONObject headersJson = jsonObject.optJSONObject("headers");
                        if (headersJson != null) {
                            JSONArray headArray;
                            Iterator<String> keys = headersJson.keys();
                            while (keys.hasNext()) {
                                String key = keys.next().toString();
                                headArray = headersJson.optJSONArray(key);
                                if (headArray != null && headArray.length() > 0) {
                                    // Only the first value of each header array is kept; for
                                    // example {"Content-Type":["image/png","x"]} maps Content-Type
                                    // to image/png. Keys whose value is not a non-empty array are
                                    // skipped.
                                    header.map.put(key, headArray.optString(0));
                                }
                            }
                            // headers and formModel are assigned only when the reply holds those
                            // objects; otherwise they keep the entity's default.
                            uploadAddressEntity.headers=header;
                        }

                        JSONArray formArray;
                        UploadAddressFormEntity formModel = new UploadAddressFormEntity();
                        JSONObject formJson = jsonObject.optJSONObject("form");
                        if (formJson != null) {
                            Iterator<String> keys = formJson.keys();
                            while (keys.hasNext()) {
                                String key = keys.next().toString();
                                formArray = formJson.optJSONArray(key);
                                if (formArray != null && formArray.length() > 0) {
                                    // Form fields follow the same first-element rule as the
                                    // headers.
                                    formModel.map.put(key, formArray.optString(0));
                                }
                            }
                            uploadAddressEntity.formModel = formModel;
                        }

                        model.data.add(uploadAddressEntity);
                    }
                }

            } catch (JSONException e) {
            }
        }

        return model;
    }
}
