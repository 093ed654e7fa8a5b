package com.cymevo.xianliao.business.pay.model.wxpay;

/**
 * 账户信息
 */
public class WXAccount {

    /*应用ID*/
    public static final String APP_ID = "YOUR_WX_APP_ID";
}
