/*
 * Shared Gson wrapper for serializing objects and for parsing JSON into a class or a list of it.
 * The parse methods return null for empty input or when Gson throws, logging the json and class
 * instead of propagating the error.
 */
package com.cymevo.xianliao.common.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Jsons {

    private static final String TAG = "Jsons";

    /**
     * Gson instances are thread-safe, so one static instance serves all calls.
     */
    private static final Gson gson = new Gson();

    private Jsons() {
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    @Nullable
    public static <E> E parseJson(@NonNull String json, @NonNull Class<E> clazz) {
        E result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                result = gson.fromJson(json, clazz);
            } catch (Exception e) {
                // The whole json text is logged on failure, with the exception.
                Logger.e(e, TAG + " 解析json过程中发生异常: json: %s, class: %s", json, clazz);
            }
        }
        return result;
    }

    @Nullable
    public static <E> List<E> parseJson2List(@NonNull String json, Class<E> clazz) {
        List<E> result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gson reads the element type from ListParameterizedType, so "[{...},{...}]"
                // parses into an ArrayList of clazz rather than a list of maps.
                result = gson.fromJson(json, new ListParameterizedType(clazz));
            } catch (Exception e) {
                Logger.e(e, TAG + " 解析json过程中发生异常: json: %s, class: %s", json, clazz);
            }
        }
        return result;
    }

    /**
     * Minimal ParameterizedType describing ArrayList<type> with no owner, built at runtime because
     * a generic class literal cannot express it.
     */
    private final static class ListParameterizedType implements ParameterizedType {

        private Type type;

        private ListParameterizedType(Type type) {
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
