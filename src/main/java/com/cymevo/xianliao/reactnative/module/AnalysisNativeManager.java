/*
 * Exposes analytics calls to React Native under the class's simple name, so renaming the class
 * changes the name the JS side must use. Each method sends the same page or event to both MTA and
 * UMengStat, using the application context.
 */
package com.cymevo.xianliao.reactnative.module;

import com.cymevo.xianliao.reactnative.thirdparty.util.MTA;
import com.cymevo.xianliao.reactnative.thirdparty.util.UMengStat;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import java.util.Properties;

/**
 * 依赖rn 数据分析模块
 */

public class AnalysisNativeManager extends ReactContextBaseJavaModule {

    public AnalysisNativeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        //注意这个返回值，在rn端是通过这个名称进行引用的别错了
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    public void trackPageViewEnd(String pageName) {
        MTA.trackPageViewEnd(getReactApplicationContext(), pageName);
        UMengStat.trackPageViewEnd(getReactApplicationContext(), pageName);
    }

    @ReactMethod
    public void trackPageViewBegin(String pageName) {
        MTA.trackPageViewBegin(getReactApplicationContext(), pageName);
        UMengStat.trackPageViewBegin(getReactApplicationContext(), pageName);
    }


    /**
     * MTA receives a Properties object whose values are String.valueOf of RNUtil.toObject, so a
     * null value becomes the text "null"; UMengStat receives map.toHashMap() with no conversion. A
     * null map still sends the event to MTA with empty properties but skips UMengStat entirely.
     */
    @ReactMethod
    public void trackCustomKeyValueEvent(String eventId, ReadableMap map) {
        Properties properties = new Properties();
        if (map != null) {
            ReadableMapKeySetIterator keySetIterator = map.keySetIterator();
            while (keySetIterator.hasNextKey()) {
                String key = keySetIterator.nextKey();
                Object value = RNUtil.toObject(map, key);
                properties.setProperty(key, String.valueOf(value));
            }
        }
        MTA.trackCustomKVEvent(getReactApplicationContext(), eventId, properties);
        if (map != null) {
            UMengStat.trackCustomKVEvent(getReactApplicationContext(), eventId, map.toHashMap());
        }
    }
}
