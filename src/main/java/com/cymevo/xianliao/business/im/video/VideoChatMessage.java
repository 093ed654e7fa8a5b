/*
 * Carries a video call record through RongCloud in two forms: encode() writes status, start_time
 * and end_time as a UTF-8 JSON object and the byte[] constructor reads it back, while
 * writeToParcel, the Parcel constructor and CREATOR move the same three fields between Android
 * components. The parcel form writes both times as decimal strings and reads them back with
 * Long.parseLong, so the write and read order (status, start, end) must stay matched.
 */
package com.cymevo.xianliao.business.im.video;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video call record in a conversation: the call's state (0 invited, 1 accepted, 2 busy,
 * 3 cancelled, 4 closed, 5 out of money, 6 heartbeat timeout, 7 out-of-money warning) and, once it
 * ended, its start and end times in seconds.
 */
@MessageTag(value = "carat:videoChat", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class VideoChatMessage extends MessageContent {

    /**
     * Both JSON directions use this charset, so encode() and the byte[] constructor agree on the
     * bytes.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private int status;
    private long start_time;
    private long end_time;

    /**
     * Keys that are absent keep their defaults.
     */
    public VideoChatMessage(byte[] data) {
        // Bytes that are not a JSON object throw here and are only logged; the message then keeps
        // status 0 and both times 0.
        try {
            JSONObject json = new JSONObject(new String(data, UTF_8));
            // Each opt call falls back to the field's current value, which at this point is its
            // default of 0, for an absent key or a value that can't be read as a number.
            status = json.optInt("status", status);
            start_time = json.optLong("start_time", start_time);
            end_time = json.optLong("end_time", end_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public VideoChatMessage(Parcel in) {
        status = ParcelUtils.readIntFromParcel(in);
        // The times come back as the strings writeToParcel wrote; a string that is not a decimal
        // number makes parseLong throw NumberFormatException.
        start_time = Long.parseLong(ParcelUtils.readFromParcel(in));
        end_time = Long.parseLong(ParcelUtils.readFromParcel(in));
    }

    public static final Parcelable.Creator<VideoChatMessage> CREATOR = new Parcelable.Creator<VideoChatMessage>() {
        @Override
        public VideoChatMessage createFromParcel(Parcel source) {
            return new VideoChatMessage(source);
        }

        @Override
        public VideoChatMessage[] newArray(int size) {
            return new VideoChatMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("start_time", start_time);
            json.put("end_time", end_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, a closed call from second 1500 to 1560 encodes to a JSON object holding
        // status 4, start_time 1500 and end_time 1560.
        return json.toString().getBytes(UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: status as an int, then the two times as
        // strings.
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, String.valueOf(start_time));
        ParcelUtils.writeToParcel(dest, String.valueOf(end_time));
    }

    public int getStatus() {
        return status;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
