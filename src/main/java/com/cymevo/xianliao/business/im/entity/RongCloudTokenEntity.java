/*
 * Plain holder for a uid string and two token strings, with no behavior.
 */
package com.cymevo.xianliao.business.im.entity;

public class RongCloudTokenEntity {

    public String uid;
    public String token;
    public String rong_token;
}
