/*
 * Launches WeChat app payment from server-signed parameters through an IWXAPI kept in a static
 * field. ins creates the singleton only once but rebinds iWxApi on every call. wxPay therefore
 * uses whichever API the latest ins built, and it needs ins to have run first.
 */
package com.cymevo.xianliao.business.pay.model.wxpay;

import android.content.Context;

import com.cymevo.xianliao.business.pay.entity.WxPaymentCreatePayInfoModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPayV3 {
    private static final String TAG = "WXPayV3";
    private static IWXAPI iWxApi;
    private static WXPayV3 instance = null;

    public static WXPayV3 ins(Context context) {
        if (instance == null)
            instance = new WXPayV3();

        iWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAccount.APP_ID);
        return instance;
    }

    //V3微信支付
    public void wxPay(WxPaymentCreatePayInfoModel mWxPaymentInfo) {

        PayReq request = new PayReq();

        request.appId = WXAccount.APP_ID;
        request.partnerId = mWxPaymentInfo.partnerid;
        request.prepayId = mWxPaymentInfo.prepayid;
        // Fixed package value for app payments; it is not taken from the server reply.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = mWxPaymentInfo.noncestr;
        request.timeStamp = mWxPaymentInfo.timestamp;
        request.sign = mWxPaymentInfo.sign;

        iWxApi.registerApp(WXAccount.APP_ID);
        iWxApi.sendReq(request);
    }

}
