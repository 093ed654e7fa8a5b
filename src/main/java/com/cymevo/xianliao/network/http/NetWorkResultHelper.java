/*
 * Wraps and unwraps cache entries stored as a small JSON object that holds a time and the body
 * text under fixed keys. createCacheStr writes one stamped with the current time, and
 * crateCacheEntity reads it back into a NetWorkResultEntity.
 */
package com.cymevo.xianliao.network.http;

import android.text.TextUtils;

import org.json.JSONObject;

public class NetWorkResultHelper {
   private static final String CACHE_DATA = "resultJsonStr";
    private static final String CACHE_TIME = "time";

    /**
     * Empty input, unparsable JSON or missing keys fall back to an empty body stamped with the
     * current time, so callers get an entity rather than an exception.
     */
    public static  NetWorkResultEntity crateCacheEntity(String actingCacheJsonStr){
        long time = System.currentTimeMillis();
        String resultJsonStr = "";
        if(!TextUtils.isEmpty(actingCacheJsonStr)){
            try {
                JSONObject jsonObject = new JSONObject(actingCacheJsonStr);
                time = jsonObject.optLong(CACHE_TIME,System.currentTimeMillis());
                resultJsonStr = jsonObject.optString(CACHE_DATA,"");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NetWorkResultEntity netWorkResultEntity = new NetWorkResultEntity(resultJsonStr,time);
        return netWorkResultEntity;
    }



    /**
     * Pairs with crateCacheEntity: the keys written here are the ones it reads back.
     */
    public static String createCacheStr(String actingCacheJsonStr){
        JSONObject cacheJsonObject = new JSONObject();
        try{
            cacheJsonObject.put(CACHE_TIME,System.currentTimeMillis());
            cacheJsonObject.put(CACHE_DATA,actingCacheJsonStr);
        }catch(Exception e){
           e.printStackTrace();
        }
        return cacheJsonObject.toString();
    }

}
