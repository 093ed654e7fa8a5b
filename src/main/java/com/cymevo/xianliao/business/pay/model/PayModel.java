/*
 * Builds the payment-creation request for a charge item and the current user, and returns the
 * reply as an Observable. The endpoint comes from the Path annotation on PaymentCreateParam, and
 * nothing is cached.
 */
package com.cymevo.xianliao.business.pay.model;

import com.cymevo.xianliao.business.pay.entity.WxPaymentCreateResultModel;
import com.cymevo.xianliao.common.http.HttpWorkerWrapper;
import com.cymevo.xianliao.common.http.InkeDefaultURLBuilder;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.network.builder.URLBuilder;
import com.cymevo.xianliao.network.cache.CacheType;
import com.cymevo.xianliao.network.http.param.ParamEntity;
import com.cymevo.xianliao.network.http.responser.RspInkeDefault;

import rx.Observable;

public class PayModel {
    /**
     * 请求服务器创建微信支付订单
     */
    public Observable<RspInkeDefault<WxPaymentCreateResultModel>> requestWxPaymentCreateModel(int chargeId) {
        PaymentCreateParam param = new PaymentCreateParam();
        param.item_id = chargeId;
        // UserManager holds the uid as a string. Integer.parseInt throws NumberFormatException if
        // that string is not a plain integer, and it does so before any request is sent.
        param.uid = Integer.parseInt(UserManager.ins().getUid());

        RspInkeDefault<WxPaymentCreateResultModel> rsp = new RspInkeDefault<>(WxPaymentCreateResultModel.class);

        // The rsp object carries the result class, so the reply body can be parsed into
        // WxPaymentCreateResultModel.
        return HttpWorkerWrapper.postJson(param, rsp, null, CacheType.NO_CACHE);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, url = "http://api.example/pay/wechatApp/pay")
    public class PaymentCreateParam extends ParamEntity{
        public int item_id;
        public int uid;
    }
}
