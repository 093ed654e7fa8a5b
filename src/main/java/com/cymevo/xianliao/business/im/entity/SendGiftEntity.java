/*
 * Serializable plain holder for one sent gift. It carries the same fields and defaults as
 * GiftMessage: type 0, status 0 (sending), category 0 (text), the default received-gift text, and
 * an empty bless string.
 */
package com.cymevo.xianliao.business.im.entity;

import java.io.Serializable;

public class SendGiftEntity implements Serializable {

    public String sid;

    public int gid;

    public String name;

    public String cover;

    public int type = 0;

    public int diamond;
    public int status = 0;//状态: 0-正在赠送 1-同意收下 2-拒绝收下 3- 已过期
    public int category = 0;//分类: 0-文字分类 1-语音分类
    public String content = "您收到了一件礼物！";//文字消息内容
    public int  coin_price;
    public String bless = "";//语音时情话内容
    /**
     * Builds a one-line dump of the fields, with each string value wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "SendGiftEntity{" +
                "sid='" + sid + '\'' +
                ", gid=" + gid +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", type=" + type +
                ", diamond=" + diamond +
                ", status=" + status +
                ", category=" + category +
                ", content='" + content + '\'' +
                ", bless='" + bless + '\'' +
                '}';
    }
}
