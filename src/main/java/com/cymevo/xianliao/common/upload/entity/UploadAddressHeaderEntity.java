/*
 * Serializable holder for a string-to-string map of header values, starting as an empty map.
 */
package com.cymevo.xianliao.common.upload.entity;

import java.io.Serializable;
import java.util.HashMap;

public class UploadAddressHeaderEntity implements Serializable {

    public HashMap<String, String> map = new HashMap<>();
}
