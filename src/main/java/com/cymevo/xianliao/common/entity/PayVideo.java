/*
 * Data holder pairing a cover image URL with an MP4 URL.
 */
package com.cymevo.xianliao.common.entity;

import java.io.Serializable;

public class PayVideo implements Serializable {
    public String cover_url;
    public String mp4_url;
}
