/*
 * Extends ParamEntity with a string parameter map and a Path record of per-request settings. These
 * cover the target URL or URL key, sign, builder, cacheIgoneParam, the cache timeout, a retry flag
 * and the queue priority.
 */
package com.cymevo.xianliao.network.http.param;

import com.cymevo.xianliao.network.builder.URLBuilder;
import com.cymevo.xianliao.network.http.priority.Priority;

import java.util.Map;

public class ParamEntityInternal extends ParamEntity {
    public Map<String , String> paramsMap;

    public static class Path {
        public String url;
        public String urlKey;
        public String[] sign;
        public URLBuilder builder;
        public String[] cacheIgoneParam;
        //缓存的有效时间  默认为 600000
        public long cacheTimeout = URLBuilder.DEFAULT_CACHE_TIMEOUT;
        public boolean isRetry;
        //生成队列的优先级 默认为 NORMAL
        public Priority priority = Priority.NORMAL;
    }

    public Path path;
}
