package com.cymevo.xianliao.network.builder;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds and reads the query part of request URLs.
 */
public class URLBuilderHelper {

    private static final URLBuilderHelper INSTANCE = new URLBuilderHelper();

    private URLBuilderHelper() {
    }

    public static URLBuilderHelper ins() {
        return INSTANCE;
    }

    /**
     * Appends the entries of every map to the URL's query, URL-encoded; null maps and null values
     * are skipped, and a key the URL already carries is not added again.
     */
    public String getUrlStr(String url, Map... maps) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // Seeded with the URL's own keys, so those keep their values; among the maps, the first to
        // set a key wins.
        Map<String, String> present = getParamsMap(url);
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map map : maps) {
            if (map == null) {
                continue;
            }
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (entry.getKey() == null || entry.getValue() == null || present.containsKey(entry.getKey().toString())) {
                    continue;
                }
                present.put(entry.getKey().toString(), entry.getValue().toString());
                // A space stands in for "no last char"; an empty URL has no '?', so it gets one
                // first.
                char last = sb.length() == 0 ? ' ' : sb.charAt(sb.length() - 1);
                if (!hasQuery) {
                    sb.append('?');
                    hasQuery = true;
                } else if (last != '?' && last != '&') {
                    sb.append('&');
                }
                sb.append(encode(entry.getKey().toString())).append('=').append(encode(entry.getValue().toString()));
            }
        }
        return sb.toString();
    }

    /**
     * The query parameters of the URL, in order; empty when it has none.
     */
    public static Map<String, String> getParamsMap(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        // Without '?' the URL is not parsed at all.
        if (url == null || url.indexOf('?') < 0) {
            return params;
        }
        Uri uri = Uri.parse(url);
        // A repeated name keeps only its first value, e.g. "a?x=1&x=2" gives x=1.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
