/*
 * Starts a WeChat payment for a charge item. It checks that WeChat is installed and supports
 * payment, asks PayModel to create the order, then hands the returned pay_info to WXPayV3. Each
 * outcome, success or failure, calls RNMessageBridge.sendPayStopLoading so the loading state on
 * the React Native side ends. On success, the order number is stored in
 * WXPayEntryActivity.currentOrderId before the pay request is sent.
 */
package com.cymevo.xianliao.business.pay.presenter;

import android.content.Context;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.pay.entity.WxPaymentCreateResultModel;
import com.cymevo.xianliao.business.pay.model.PayModel;
import com.cymevo.xianliao.business.pay.model.wxpay.WXAccount;
import com.cymevo.xianliao.business.pay.model.wxpay.WXPayV3;
import com.cymevo.xianliao.common.util.CaratToastUitl;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.network.http.responser.RspInkeDefault;
import com.cymevo.xianliao.reactnative.module.RNMessageBridge;
import com.cymevo.xianliao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Subscriber;
import rx.functions.Func1;

public class PayPresenter {
    private PayModel payModel;

    private Context context;

    public IWXAPI wxApi = null;

    public PayPresenter(Context context) {
        this.context = context;

        // This API object is used only for the install and version checks; the payment itself is
        // sent through WXPayV3's own instance.
        wxApi = WXAPIFactory.createWXAPI(context, WXAccount.APP_ID);
        payModel = new PayModel();
    }

    public void getWxPaymentData(int chargeId) {
        if (!wxApi.isWXAppInstalled()) {
            //提醒用户没有安装微信
            RNMessageBridge.sendPayStopLoading();
            CaratToastUitl.showToast(GlobalContext.getString(R.string.inke_share_not_install_tip));
        } else {
            // WeChat reports the API level it supports, and payment needs at least the SDK's
            // PAY_SUPPORTED_SDK_INT. An older WeChat gets a toast asking the user to pick another
            // pay method.
            final boolean isPaySupported = wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
            if (!isPaySupported) {
                RNMessageBridge.sendPayStopLoading();
                CaratToastUitl.showToast(GlobalContext.getString(R.string.inke_charge_unsupport_choose_another_paymethod));
            } else {
                // A null context only ends the loading state; no toast is shown and no order is
                // requested.
                if (context == null) {
                    RNMessageBridge.sendPayStopLoading();
                    return;
                }
                payModel.requestWxPaymentCreateModel(chargeId)
                        .filter(new Func1<RspInkeDefault<WxPaymentCreateResultModel>,
                                Boolean>() {
                            @Override
                            public Boolean call(RspInkeDefault<WxPaymentCreateResultModel> rspF) {
                                boolean isOk = true;
                                WxPaymentCreateResultModel result = rspF.getResultEntity();
                                // A reply passes only if the HTTP layer succeeded, an entity was
                                // parsed and its code is 0. For example, code 1 shows the server's
                                // error message and ends loading, and onNext never runs for that
                                // reply.
                                if (!rspF.isSuccess || result == null || result.code != 0) {
                                    isOk = false;
                                    String msg = rspF.getErrorMessage();
                                    CaratToastUitl.showToast(msg);
                                    RNMessageBridge.sendPayStopLoading();
                                }
                                return isOk;
                            }
                        })
                        .subscribe(new Subscriber<RspInkeDefault<WxPaymentCreateResultModel>>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Reached when the observable fails instead of emitting, for
                                // example on a network or parse error. The user gets a generic
                                // retry message.
                                e.printStackTrace();
                                RNMessageBridge.sendPayStopLoading();
                                CaratToastUitl.showToast(GlobalContext.getString(R.string.inke_charge_failure_retry));
                            }

                            @Override
                            public void onNext(RspInkeDefault<WxPaymentCreateResultModel> rspF) {
                                // Loading stops before the result is inspected. If data or
                                // pay_info is null, nothing further happens and no message is
                                // shown.
                                RNMessageBridge.sendPayStopLoading();
                                WxPaymentCreateResultModel result = rspF.getResultEntity();
                                if (result.data != null && result.data.pay_info != null) {
                                    // The order number is kept in a static field of
                                    // WXPayEntryActivity before WeChat is opened.
                                    WXPayEntryActivity.currentOrderId = result.data.order_no;
                                    if (context != null) {
                                        // ins also rebinds WXPayV3's IWXAPI with this context
                                        // before sending.
                                        WXPayV3.ins(context).wxPay(result.data.pay_info);
                                    }
                                }
                            }
                        });
            }
        }
    }
}
