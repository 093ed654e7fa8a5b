/*
 * Turns a map of request parameters into an OkHttp RequestBody, with one static method per
 * encoding. The encodings are: the whole map as a JSON string sent as plain text or as JSON, a
 * single raw byte array or string, a multipart form, a single file stream, or one value serialized
 * on its own. Each method reads the map once and builds a fresh body. No state is shared between
 * calls apart from the media types taken from OkHttpWorker. Several methods accept only one entry
 * and throw when given more, so callers must pick the converter that matches the map they built.
 */
package com.cymevo.xianliao.network.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MapParamsConverter {
    private static final String TAG = "MapParamsConverter";

    /**
     * Serializes the whole map to a JSON object string with Gson but labels it text/plain. An
     * empty map skips Gson and yields an empty body rather than an empty JSON object.
     */
    public static RequestBody map2ForBody(Map<String, Object> params){
        String str = "";
        Gson gson = new GsonBuilder().create();

        if(params.size() > 0){
            str = gson.toJson(params);
        }
        RequestBody body = RequestBody.create(OkHttpWorker.TEXT , str);
        return body;
    }

    /**
     * Expects at most one entry, whose value is a byte[]. With two or more entries the first loop
     * pass throws IllegalArgumentException, an empty map sends a zero-length body, and a value of
     * another type fails the cast with ClassCastException.
     */
    public static RequestBody byte2ForBody(Map<String, Object> params) {
        byte[] byteRequest = new byte[0];
        for (String key : params.keySet()) {
            if (params.size() > 1) {
                throw new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
            } else {
                byteRequest = (byte[]) params.get(key);

            }

        }
        RequestBody body = RequestBody.create(OkHttpWorker.TEXT, byteRequest);
        return body;
    }

    /**
     * Same single-entry rule as byte2ForBody, but the value is cast to String and sent as
     * text/plain; an empty map sends an empty string.
     */
    public static RequestBody stringForBody(Map<String, Object> params) {
        String str = "";
        for (String key : params.keySet()) {
            if (params.size() > 1) {
                throw new IllegalArgumentException("byteParam只能存在唯一一个String参数");
            } else {
                str = (String) params.get(key);

            }

        }
        RequestBody body = RequestBody.create(OkHttpWorker.TEXT,str );
        return body;
    }



    /**
     * Builds a multipart/form-data body. File values become file parts carrying the file's name
     * and no content type; every other value is sent as its toString() text, so a null value
     * throws NullPointerException there.
     */
    public static RequestBody  map2FormData(Map<String, Object> params){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if(params!= null && params.size() != 0){
            for (Map.Entry<String, Object> entity : params.entrySet()) {
                String key = entity.getKey();
                Object value = entity.getValue();
                if(value instanceof File){
                    builder.addFormDataPart(key , ((File)value).getName() ,
                            RequestBody.create(null , (File)value));
                }else{
                    builder.addFormDataPart(entity.getKey() , value.toString());
                }
            }
            return builder.build();
        }
        return builder.build();
    }



    /**
     * Returns a body that streams the first File value met during iteration, with no media type,
     * and ignores the other entries. A null map, or one holding no File value, ends in
     * IllegalArgumentException.
     */
    public static  RequestBody map2Stream(Map<String,Object> params){
        if(params != null){
            for (Map.Entry<String, Object> entity : params.entrySet()) {
                Object value = entity.getValue();
                if(value instanceof File){
                    RequestBody body  = RequestBody.create(null , (File)value);
                    return body;
                }
            }
        }
        throw new IllegalArgumentException("必须有File参数");
    }


    /**
     * Same as map2ForBody but labelled application/json; an empty map again gives an empty body.
     */
    public static RequestBody map2ForJSON(Map<String,Object> params){
        String str = "";
        Gson gson = new GsonBuilder().create();

        if(params.size() > 0){
            str = gson.toJson(params);
        }
        RequestBody body = RequestBody.create(OkHttpWorker.JSON , str);
        return body;
    }

    /**
     * Needs exactly one entry and serializes that value alone. For example, an entry "ids" holding
     * the list [1,2] sends the body [1,2]. Zero entries or several entries throw
     * IllegalStateException.
     */
    public static RequestBody map2ForJSONArray(Map<String,Object> params){
        String str = "";
        Gson gson = new GsonBuilder().create();

        if(params.size() == 1){
            for(Object value : params.values()){
                str = gson.toJson(value);
            }
        }else{
            throw new IllegalStateException("JsonArrayRequest 只能有且必须有一个参数");
        }
        RequestBody body = RequestBody.create(OkHttpWorker.JSON , str);
        return body;
    }


}
