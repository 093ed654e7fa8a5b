/*
 * Turns a raw response string into an Observable of one parsed BaseResponseEntity, for use as a
 * Func1 step in an Rx chain. Non-JSON input yields a null item. Otherwise the class given at
 * construction decides how data is read: a single object is tried first, with a fall back to a
 * list of that class.
 */
package com.cymevo.xianliao.common.http.utils;

import android.text.TextUtils;

import com.cymevo.xianliao.common.entity.BaseResponseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ResultFunc<T> implements Func1<String, Observable<BaseResponseEntity<T>>> {


    //定义解析类为T的类
    private Class beanClass;

    public ResultFunc(Class beanClass) {
        this.beanClass = beanClass;
    }


    @Override
    public Observable<BaseResponseEntity<T>> call(String result) {

        Observable<BaseResponseEntity<T>> obj = null;

        //判断是否是json格式
        if (!isJSONString(result)) {
            // Emits a single null item rather than an error, so subscribers must accept null.
            obj = Observable.just(null);
        } else {
            //未指定解析类时直接解析为BaseResponseEntity
            if (beanClass == null) {
                BaseResponseEntity<T> baseResponseEntity = (BaseResponseEntity) ResultFunc.jsonToObject(result, BaseResponseEntity.class);
                obj = Observable.just(baseResponseEntity);
            } else //存在Object传来的是对象
            {
                try {
                    obj = Observable.just(ResultFunc.fromJsonObject(result, beanClass));
                } catch (JsonSyntaxException ex) { //传来的是数组
                    obj = Observable.just(ResultFunc.fromJsonArray(result, beanClass));
                }
            }
        }
        return obj;
    }

    /**
     * 借助Gson将json数据解析成 Object对象
     */
    public static <T> BaseResponseEntity<T> fromJsonObject(String content, Class<T> clz) {
        // Gson needs the full generic type to fill data as clz; with the raw class alone it would
        // stay untyped.
        Type type = new ParameterizedTypeImpl(BaseResponseEntity.class, new Class[]{clz});
        BaseResponseEntity<T> response = new Gson().fromJson(content, type);
        return response;
    }

    /**
     * 借助Gson将json数据解析成 List<Object>对象
     */
    public static <T> BaseResponseEntity<List<T>> fromJsonArray(String content, Class<T> clz) {
        Type type = new ParameterizedTypeImpl(BaseResponseEntity.class,
                new Type[]{new ParameterizedTypeImpl(List.class, new Class[]{clz})});
        BaseResponseEntity<List<T>> response = new Gson().fromJson(content, type);
        return response;
    }

    /**
     * 借助Gson将json数据解析成指定的类对象
     */
    public static Object jsonToObject(String gsonString, Class clz) {
        Gson gson = new Gson();
        Object res = gson.fromJson(gsonString, clz);
        return res;
    }

    /**
     * 验证是否是json格式
     */
    public static boolean isJSONString(String str) {
        boolean result = false;
        // Null or empty input gives false without parsing, and any Gson parse failure also gives
        // false.
        if (!TextUtils.isEmpty(str)) {
            try {
                JsonParser jsonParser = new JsonParser();
                jsonParser.parse(str);
                result = true;
            } catch (JsonParseException e) {
                result = false;
            }
        }
        return result;
    }

}
