/*
 * Starts an Alipay payment for a goods entity and reports the outcome to the given AliPayListener.
 * Both methods fill a new GoodsEntity and run a fresh AliPayHelper. registerPayment always uses
 * goods id 11 with no product id, while payment uses the caller's goods id and product id.
 */
package com.cymevo.xianliao.reactnative.module;

import android.app.Activity;

import com.cymevo.xianliao.common.callback.AliPayListener;
import com.cymevo.xianliao.common.manager.AliPayHelper;
import com.cymevo.xianliao.common.payment.GoodsEntity;

//充值模块
public class PayModule {
    /**
     * 注册支付
     *
     * @param activity
     * @param listener
     */
    public void registerPayment(Activity activity, AliPayListener listener) {
        GoodsEntity goodsEntity = new GoodsEntity();
        goodsEntity.goods_id = 11;

        AliPayHelper mAliPayHelper = new AliPayHelper(goodsEntity, listener, activity);
        mAliPayHelper.aliPay();
    }

    /**
     * 支付
     *
     * @param activity
     * @param goods_id
     * @param productId
     * @param listener
     */
    public void payment(Activity activity, int goods_id, String productId, AliPayListener listener) {
        GoodsEntity goodsEntity = new GoodsEntity();
        goodsEntity.goods_id = goods_id;
        goodsEntity.product_id = productId;

        // A new helper is created for every call, and nothing is kept between payments.
        AliPayHelper mAliPayHelper = new AliPayHelper(goodsEntity, listener, activity);
        mAliPayHelper.aliPay();
    }
}
