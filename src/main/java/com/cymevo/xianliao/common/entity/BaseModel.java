package com.cymevo.xianliao.common.entity;

import java.io.Serializable;

/**
 * Common envelope of replies parsed whole; code 0 is success.
 */
public class BaseModel implements Serializable {
    /**
     * An unset code stays 0, which reads as success.
     */
    public int code;
}
