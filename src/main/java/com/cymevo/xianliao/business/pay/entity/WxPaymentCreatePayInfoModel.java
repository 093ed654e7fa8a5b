package com.cymevo.xianliao.business.pay.entity;

import com.cymevo.xianliao.common.util.ProguardKeep;

/**
 * The fields of a WeChat pay request, as the server signs them.
 */
public class WxPaymentCreatePayInfoModel implements ProguardKeep {
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        // Prints every field, the sign included; unset public fields print as null.
        return "WxPaymentCreatePayInfoModel [partnerid=" + partnerid + ", prepayid=" + prepayid
                + ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", sign=" + sign + "]";
    }
}
