package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for RongCloud's text message: its text and an extra string, as JSON.
 */
@MessageTag(value = "RC:TxtMsg")
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    public TextMessage(byte[] data) {
        try {
            // Only content and extra are read, whereas RongCloud's own TextMessage also reads the
            // sender's user info and mention details from this JSON.
            JSONObject json = new JSONObject(new String(data, JsonMessage.UTF_8));
            content = json.optString("content", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            content = null;
        }
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        return InformationNotificationMessage.json("content", content, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(extra);
    }
}
