package com.cymevo.xianliao.network.http;

import java.util.LinkedHashMap;

/**
 * Request headers, in the order they were put.
 */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Null keys or values are dropped. Putting a key again replaces its value but keeps its
        // first position.
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
