package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

/**
 * Base of the stand-in's built-in message types: the content is the JSON object it was made from.
 */
abstract class JsonMessage extends MessageContent {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String json;

    JsonMessage(byte[] data) {
        json = new String(data, UTF_8);
    }

    @Override
    public byte[] encode() {
        return json.getBytes(UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }
}
