/*
 * Server reply for payment creation: the BaseModel fields, whose code PayPresenter requires to be
 * 0, plus the order payload.
 */
package com.cymevo.xianliao.business.pay.entity;

import com.cymevo.xianliao.common.entity.BaseModel;

public class WxPaymentCreateResultModel extends BaseModel{
    public WxPaymentCreateModel data;

    @Override
    public String toString() {
        return "WxPaymentCreateResultModel [date=" + data.toString()+ "]";
    }

}
