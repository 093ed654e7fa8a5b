/*
 * A selectable gift; GiftView compares its diamond field against the cached balance before
 * sending.
 */
package com.cymevo.xianliao.business.im.entity;

public class GiftEntity {

    public int id;
    public int type;
    public String name;
    public String coverUrl;
    public int diamond;

}
