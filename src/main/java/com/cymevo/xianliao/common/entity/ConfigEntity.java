/*
 * Data holder for configuration values: int switches such as apple_buy, withdraw, auto_withdraw
 * and blacklist, texts, and nested PayVideo and ForceUpgradeEntity objects. There are no accessors
 * or defaults, so unset ints read 0 and unset objects read null.
 */
package com.cymevo.xianliao.common.entity;

import java.io.Serializable;

public class ConfigEntity implements Serializable {
    /**
     * //是否开启苹果支付
     */
    public int apple_buy;
    /**
     * //提现
     */
    public int withdraw;
    /**
     * 支付视频
     */
    public PayVideo pay_video;

    /**
     * //是否自动同意提现申请
     */
    public int auto_withdraw;
    /**
     * //自动提现的说明内容
     */
    public String auto_withdraw_content;
    /**
     * //是否启动黑名单功能
     */
    public int blacklist;

    /**
     * 强制升级
     */
    public ForceUpgradeEntity force_upgrade;

    /**
     * 点赞提醒
     */
    public String like_remind;

    /**
     * 查看提醒
     */
    public String look_remind;
}
