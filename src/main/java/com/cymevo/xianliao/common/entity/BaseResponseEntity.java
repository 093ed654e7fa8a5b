/*
 * Generic envelope holding an int code, a msg string and a typed data payload, bound by Gson to
 * the JSON keys code, msg and data.
 */
package com.cymevo.xianliao.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponseEntity<T> implements Serializable {

    @SerializedName("code")
    public int code = -1;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "BaseResponseEntity{" +
                "dm_error=" + code +
                ", error_msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
