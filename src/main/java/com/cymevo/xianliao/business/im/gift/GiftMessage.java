/*
 * Defines the custom chat message that carries a gift between users through the RongCloud IM
 * library. It moves between two forms. encode and the byte[] constructor turn it into UTF-8 JSON
 * and back for the wire. writeToParcel and the Parcel constructor move it between Android
 * components. Both pairs must list the fields in the same order, or values land in the wrong
 * fields. GiftMessageItemProvider reads the getters to draw the chat bubble.
 */
package com.cymevo.xianliao.business.im.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.orhanobut.logger.Logger;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISPERSISTED stores the message in local history and ISCOUNTED adds it to unread counts. The
 * value string is the type name that the library matches against incoming messages.
 */
@MessageTag(flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED, value = "carat:gift")
public class GiftMessage extends MessageContent {

    /**
     * 状态: 0-正在赠送 1-同意收下 2-拒绝收下 3- 已过期
     */
    public static final int GIFT_STATE_SENDING_TYPE = 0;
    public static final int GIFT_STATE_ACCEPT_TYPE = 1;
    public static final int GIFT_STATE_DENY_TYPE = 2;
    public static final int GIFT_STATE_EXPIRED_TYPE = 3;

    private String sid;
    private int gid;
    private String name;
    private String cover;
    private int type = 0;
    private int diamond;
    private int coin_price;
    private int status = 0;//状态: 0-正在赠送 1-同意收下 2-拒绝收下 3- 已过期
    private int category = 0;//分类: 0-文字分类 1-语音分类
    private String bless = "";//语音时情话内容
    private String content = "您收到了一件礼物！";

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: sid, gid, name, cover, type,
     * diamond, coin_price, status, category, bless, content.
     */
    public GiftMessage(Parcel in) {

        sid = ParcelUtils.readFromParcel(in);
        gid = ParcelUtils.readIntFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        cover = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        diamond = ParcelUtils.readIntFromParcel(in);
        coin_price=ParcelUtils.readIntFromParcel(in);
        status = ParcelUtils.readIntFromParcel(in);
        category = ParcelUtils.readIntFromParcel(in);
        bless = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
    }

    public GiftMessage(String sid, int gid, String name, String cover, int type, int diamond,int coin_price, int status, int category, String bless, String content) {
        this.sid = sid;
        this.gid = gid;
        this.name = name;
        this.cover = cover;
        this.type = type;
        this.diamond = diamond;
        this.coin_price=coin_price;
        this.status = status;
        this.category = category;
        this.bless = bless;
        this.content = content;
    }

    /**
     * Fills fields from the JSON payload. Any key that is missing keeps its field default, so an
     * empty object yields status 0, category 0 and the default content.
     */
    public GiftMessage(byte[] data) {


        String str = null;
        try {
            // UTF-8 must exist on every Java platform, so this catch is not expected to run.
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(str);

            if (jsonObject.has("sid")) {
                sid = jsonObject.optString("sid");
            }
            if (jsonObject.has("gid")) {
                gid = jsonObject.optInt("gid");
            }
            if (jsonObject.has("name")) {
                name = jsonObject.optString("name");
                // A name derives a summary content. For example, name "Rose" with no content key
                // gives content "礼物【Rose】". An explicit content key is read later and overrides
                // it.
                content = "礼物【" + name + "】";
            }
            if (jsonObject.has("cover")) {
                cover = jsonObject.optString("cover");
            }
            if (jsonObject.has("type")) {
                type = jsonObject.optInt("type");
            }
            if (jsonObject.has("diamond")) {
                diamond = jsonObject.optInt("diamond");
            }
            if (jsonObject.has("coin_price")) {
                coin_price = jsonObject.optInt("coin_price");
            }
            if (jsonObject.has("status")) {
                status = jsonObject.optInt("status");
            }
            if (jsonObject.has("category")) {
                category = jsonObject.optInt("category");
            }
            if (jsonObject.has("bless")) {
                bless = jsonObject.optString("bless");
            }
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }
        } catch (JSONException e) {
            // The opt getters do not throw, so only the JSONObject constructor can fail. Malformed
            // input therefore leaves every field at its default.
            Logger.i("JSONException=" + e.getMessage());
        }
    }


    /**
     * 将属性放入 Json 中。
     *
     * @return
     */
    @Override
    public byte[] encode() {
        // Writes every field under the same keys the byte[] constructor reads. Passing a null
        // string to put removes that key, so a null sid, name or cover decodes back as null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sid", sid);
            jsonObj.put("gid", gid);
            jsonObj.put("name", name);
            jsonObj.put("cover", cover);
            jsonObj.put("type", type);
            jsonObj.put("diamond", diamond);
            jsonObj.put("coin_price", coin_price);
            jsonObj.put("status", status);
            jsonObj.put("category", category);
            jsonObj.put("bless", bless);
            jsonObj.put("content", content);
        } catch (JSONException e) {
            Logger.i("encode=" + e.getMessage());
        }
        try {
            String str = jsonObj.toString();
            // UTF-8 matches the charset the byte[] constructor decodes with.
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Android requires this static CREATOR to rebuild the message from a Parcel; it calls the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {

        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    /**
     * Writes fields in the order the Parcel constructor reads them back; adding a field means
     * changing both in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, sid);
        ParcelUtils.writeToParcel(dest, gid);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, cover);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, diamond);
        ParcelUtils.writeToParcel(dest, coin_price);
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, category);
        ParcelUtils.writeToParcel(dest, bless);
        ParcelUtils.writeToParcel(dest, content);
    }

    public String getSid() {
        return sid;
    }


    public int getGid() {
        return gid;
    }


    public String getName() {
        return name;
    }


    public String getCover() {
        return cover;
    }

    public int getType() {
        return type;
    }

    /**
     * Type is the only field with a setter; every other field is fixed once it is constructed or
     * decoded.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getStatus() {
        return status;
    }

    public int getCategory() {
        return category;
    }


    public String getBless() {
        return bless;
    }
    public int getCoin_price() {
        return coin_price;
    }

}
