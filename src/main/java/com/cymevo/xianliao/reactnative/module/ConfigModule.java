/*
 * Helper methods that answer through React Native callbacks: the default server base URL,
 * safe-area insets fixed at zero on all four sides, and the app config. getAppConfig serializes
 * the config entity with Gson, parses the result into a JSONObject and converts that to a
 * WritableMap.
 */
package com.cymevo.xianliao.reactnative.module;

import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.manager.AppConfigManager;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigModule {
    public void getServerHost(Callback callback) {
        callback.invoke(CaratConfig.HTTP_DEFAULT_BASE_URL);
    }

    public void getSafeArea(Callback callback) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("left", 0);
        writableMap.putInt("bottom", 0);
        writableMap.putInt("right", 0);
        writableMap.putInt("top", 0);

        callback.invoke(writableMap);
    }

    public void getAppConfig(Callback callback) {
        // When no config entity is held, or parsing throws JSONException, the callback is never
        // invoked and the caller gets no reply.
        if (AppConfigManager.ins().getConfigEntity() != null) {
            try {
                String json = new Gson().toJson(AppConfigManager.ins().getConfigEntity());
                JSONObject obj = new JSONObject(json);
                callback.invoke(RNUtil.jsonToWritableMap(obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
