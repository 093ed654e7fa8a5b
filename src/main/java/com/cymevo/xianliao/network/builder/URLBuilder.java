/*
 * Defines what a parsed request exposes: URL, headers, parameters, cache settings, priority and a
 * body type code. It also declares two runtime annotations: Path, placed on types to configure a
 * request, and NotNull, placed on fields.
 */
package com.cymevo.xianliao.network.builder;

import android.support.annotation.WorkerThread;

import com.cymevo.xianliao.network.http.When;
import com.cymevo.xianliao.network.http.param.IParamEntity;
import com.cymevo.xianliao.network.http.param.ParamEntityInternal;
import com.cymevo.xianliao.network.http.priority.Priority;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public interface URLBuilder {

    /**
     * Codes returned by getReqType; DefaultURLBuilder starts at REQ_TYPE_TEXT.
     */
    byte REQ_TYPE_TEXT = 0; // String类型
    byte REQ_TYPE_JSON = 1;
    byte REQ_TYPE_FORM_DATA = 2;
    byte REQ_TYPE_STREAM = 3; // 附件
    byte REQ_TYPE_BYTE = 4;
    byte REQ_TYPE_JSON_ARRAY = 5;
    byte REQ_TYPE_JSON_STRING = 6;
    byte REQ_TYPE_EMPTY_BODY = 7;//空body

    /**
     * In milliseconds: 10 * 60 * 1000 = 600000, the ten minutes named on Path.cacheTimeout.
     */
    long DEFAULT_CACHE_TIMEOUT = 10 * 60 * 1000;

    /**
     * Both parse overloads are annotated to run on a worker thread rather than the main thread.
     */
    @WorkerThread
    void parse(Path path, Map<String, Field> fields, IParamEntity entity);

    @WorkerThread
    void parse(ParamEntityInternal.Path path, Map<String, String> fields);

    boolean isReTry();

    boolean isParseSuccess();

    Priority getPriority();

    Map<String, Object> getCommonParams();

    LinkedHashMap<String, String> getHeaderMap();

    String getUrl();

    Map<String, Object> getParams();

    String getCacheKey();

    long getCacheTimeout();

    byte getReqType();

    String urlEncryption(String url);

    Map<String, String> getHttpsCommonParams();


    /**
     * 用来模板化URL的一些配置
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    @interface Path {
        /**
         * url整体
         */
        String url() default "";

        // Passed to parseUrlInterceptor by AbstractURLBuilder only when neither a requestUrl
        // parameter nor url is set.
        String urlKey() default "";

        String[] sign() default {""};

        String[] cacheIgoneParam() default {""};

        /**
         *
         * @return true 请求失败后，也会请求一次
         */
        boolean isRetry() default false;

        /**
         *
         * @return 请求缓存     默认 10分钟 以内 数据好使用缓存
         */
        long cacheTimeout() default DEFAULT_CACHE_TIMEOUT;

        Priority priority() default Priority.NORMAL;

        // Names the URLBuilder implementation for a request, or DefaultURLBuilder when none is
        // given.
        Class<? extends URLBuilder> builder() default DefaultURLBuilder.class;
    }

    /**
     * 用来过滤入参的一些配置
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    @interface NotNull {
        /**
         * 用于关联的属性
         */
        String[] bind() default {""};

        When when() default When.ALWAYS;
    }
}
