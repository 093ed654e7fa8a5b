/*
 * Serializable holder for a string-to-string map of form fields, created empty.
 */
package com.cymevo.xianliao.common.upload.entity;

import java.io.Serializable;
import java.util.HashMap;

public class UploadAddressFormEntity implements Serializable {

    public HashMap<String, String> map = new HashMap<>();
}
