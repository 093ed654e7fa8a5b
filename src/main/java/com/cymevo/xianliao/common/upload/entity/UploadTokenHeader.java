/*
 * Gson-mapped header set in which each field binds to an HTTP header name (Authorization,
 * Content-Type, Content-Length, Content-Md5, Date) and holds a list of string values.
 */
package com.cymevo.xianliao.common.upload.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadTokenHeader {
    @SerializedName("Authorization")
    public ArrayList<String> authorization;
    @SerializedName("Content-Type")
    public ArrayList<String> type;
    @SerializedName("Content-Length")
    public ArrayList<String> length;
    @SerializedName("Content-Md5")
    public ArrayList<String> md5;
    @SerializedName("Date")
    public ArrayList<String> date;
}
