/*
 * Turns a JSON object string into key-value pairs and reports them under one event id, using the
 * application context.
 */
package com.cymevo.xianliao.common.manager;

import android.content.Context;

import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.reactnative.thirdparty.util.MTA;
import com.cymevo.xianliao.reactnative.thirdparty.util.UMengStat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackHelper {

    /**
     * Reports a custom event, with the fields of the JSON object as its values, to both analytics
     * services.
     */
    public static void track(String eventId, String json) {
        Properties properties = new Properties();
        HashMap<String, Object> values = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Properties holds only strings, so each value is turned to text for MTA, while
                // the Umeng map keeps the parsed objects; a JSON null becomes the text "null".
                properties.setProperty(key, String.valueOf(object.opt(key)));
                values.put(key, object.opt(key));
            }
        } catch (JSONException e) {
            // On bad JSON the event is still sent, with the pairs read before the failure, or with
            // none.
            e.printStackTrace();
        }
        Context context = GlobalContext.getAppContext();
        MTA.trackCustomKVEvent(context, eventId, properties);
        UMengStat.trackCustomKVEvent(context, eventId, values);
    }
}
