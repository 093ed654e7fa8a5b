/*
 * Holds a user's profile and login tokens as public fields, and is Serializable so it can be
 * stored or passed as one object. Most strings start empty, while uid and nickname start null.
 */
package com.cymevo.xianliao.business.login.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
    public String avatar = "";
    public String uid;
    public String refresh_token = "";
    public String access_token = "";
    public int gender;
    public String birthday = "";
    public String city = "";
    public String profession = "";
    public String phone = "";
    public String nick = "";
    public int sex = 0;
    public String cover_img = "";
    public String portrait = "";
    public String login_token = "";
    public String nickname;
    public int pay_check;
    public int register_state;
    public boolean isPay = false;
}
