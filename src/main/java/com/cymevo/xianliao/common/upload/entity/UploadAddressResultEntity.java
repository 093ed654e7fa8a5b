/*
 * Result wrapper with a code defaulting to -1, a message, and a list of upload address entries
 * that starts empty.
 */
package com.cymevo.xianliao.common.upload.entity;

import java.util.ArrayList;

public class UploadAddressResultEntity {

    public int code = -1;
    public String msg;

    public ArrayList<UploadAddressEntity> data = new ArrayList<>();

}
