/*
 * Holds the order number and WeChat pay parameters that the server returns for a newly created
 * payment.
 */
package com.cymevo.xianliao.business.pay.entity;

import com.cymevo.xianliao.common.util.ProguardKeep;

public class WxPaymentCreateModel implements ProguardKeep {
    public String order_no;
    public WxPaymentCreatePayInfoModel pay_info;

    @Override
    public String toString() {
        return "WxPaymentCreateResultModel [order_no=" + order_no
                + ", pay_info=" + pay_info.toString() + "]";
    }
}
