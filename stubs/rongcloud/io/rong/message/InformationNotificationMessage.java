package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for RongCloud's information notice: its text and an extra string, as JSON.
 */
@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {

    private String message;
    private String extra;

    public InformationNotificationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, JsonMessage.UTF_8));
            message = json.optString("message", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            message = null;
        }
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    static byte[] json(String key, String value, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
            json.put("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(JsonMessage.UTF_8);
    }

    @Override
    public byte[] encode() {
        return json("message", message, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(extra);
    }
}
