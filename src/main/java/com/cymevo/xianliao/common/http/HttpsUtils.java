package com.cymevo.xianliao.common.http;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpsUtils {

    /**
     * Extra common params of a request: requests sent over HTTPS are marked with ast=1, others get
     * none.
     */
    public static Map<String, String> getAstParamMap(String url, boolean isHttps) {
        Map<String, String> params = new HashMap<>();
        if (isHttps) {
            params.put("ast", "1");
        }
        return params;
    }

    public static boolean isHttpsRequest(String url) {
        return url != null && url.toLowerCase(Locale.ENGLISH).startsWith("https://");
    }
}
