/*
 * Runs an Alipay purchase for one goods item and reports the outcome to an AliPayListener. aliPay
 * posts a create-order request, stores the returned order id and starts the Alipay SDK on a worker
 * thread. The SDK result comes back through mHandler, and a success status starts polling the
 * order state every 2 s until it is paid, failed, or out of retries. order_id and
 * GET_PAYMENT_RETRY are instance state shared by these steps, and the retry count is never reset,
 * so each helper has a single budget.
 */
package com.cymevo.xianliao.common.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.cymevo.xianliao.common.callback.AliPayListener;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.entity.BaseResponseEntity;
import com.cymevo.xianliao.common.http.HttpBuilder;
import com.cymevo.xianliao.common.payment.GoodsEntity;
import com.cymevo.xianliao.common.payment.PayResult;
import com.cymevo.xianliao.common.payment.PaymentCreateEntity;
import com.cymevo.xianliao.common.payment.PaymentStatusEntity;
import com.cymevo.xianliao.common.payment.ReqPaymentCreateParam;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class AliPayHelper {
    /**
     * Message what code that ties the pay thread's result to the handler case below.
     */
    private static final int SDK_PAY_FLAG = 1;
    private GoodsEntity goodsEntity;
    private String order_id;
    private AliPayListener listener;
    private Activity activity;

    /**
     * Number of polls left after the first one; with 5, an order still at state 0 is checked at
     * most six times before beingProcessed.
     */
    private int GET_PAYMENT_RETRY = 5;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    if (GlobalContext.isDebug()) {
                        Logger.i("gao", "alipay:payResult=" + payResult.toString());
                    }

                    //判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功则获取支付结果
                        getPaymentStatus();
                    } else {
                        // Any status other than "9000", including a null one, is reported as an
                        // error carrying the status text.
                        onError("resultStatus=" + resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public AliPayHelper(GoodsEntity goodsEntity, AliPayListener listener, Activity activity) {
        this.goodsEntity = goodsEntity;
        this.listener = listener;
        this.activity = activity;
    }

    public void aliPay() {
        // Needed because createPayment reads goods_id.
        if (goodsEntity == null) {
            onError("商品不能为空！");
            return;
        }

        // A failed check in the filter already reports an error; a failed request is reported by
        // the subscriber.
        createPayment()
                .filter(new Func1<BaseResponseEntity<PaymentCreateEntity>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponseEntity<PaymentCreateEntity> entity) {
                        return checkEntity(entity);
                    }
                })
                .doOnNext(new Action1<BaseResponseEntity<PaymentCreateEntity>>() {
                    @Override
                    public void call(BaseResponseEntity<PaymentCreateEntity> entity) {

                        // Stored before the SDK is launched so that getPaymentStatus can build the
                        // order URL once the SDK reports.
                        order_id = entity.data.order_id;
                        aliPay(entity.data.order_info);
                    }
                })
                .subscribe(new Subscriber<BaseResponseEntity<PaymentCreateEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on a request failure and also when the doOnNext step throws.
                        AliPayHelper.this.onError("创建订单失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(BaseResponseEntity<PaymentCreateEntity> paymentCreateEntityBaseResponseEntity) {

                    }
                });

    }

    private Observable<BaseResponseEntity<PaymentCreateEntity>> createPayment(){
        ReqPaymentCreateParam reqPaymentCreateParam = new ReqPaymentCreateParam();
        reqPaymentCreateParam.goods_id = goodsEntity.goods_id;
        reqPaymentCreateParam.pay_source = "app";
        reqPaymentCreateParam.manner = "alipay";
        // The JSON body holds goods_id with a fixed pay_source of "app" and manner of "alipay";
        // RequestBody.create(null, ...) sends it with no media type.
        return new HttpBuilder()
                .url("/payment/alipay")
                .body(RequestBody.create(null, new Gson().toJson(reqPaymentCreateParam)))
                .obPost(PaymentCreateEntity.class);
    }

    private Observable<BaseResponseEntity<PaymentStatusEntity>> getPaymentState(){
        // An order id of 42 gives "/payment/order/42".
        String url = "/payment/order/" + order_id;
        return new HttpBuilder().url(url).obGet(PaymentStatusEntity.class);
    }

    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // This check and its onError run on the pay thread, so here the listener is called
                // off the handler's thread.
                if (activity == null) {
                    onError("支付失败!");
                    return;
                }

                // Test builds switch the SDK to its sandbox environment before paying.
                if (CaratConfig.TEST) {
                    EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);//切换到沙箱环境
                }
                Map<String, String> result;
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // and hands the result back through mHandler.
                result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void getPaymentStatus() {
        // Without an order id there is nothing to poll, and no listener call is made.
        if(TextUtils.isEmpty(order_id)){
            return;
        }
        // Each poll waits 2 s first; a retry calls this method again, which starts a new timer and
        // a new request.
        Observable.timer(2000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<BaseResponseEntity<PaymentStatusEntity>>>() {
                    @Override
                    public Observable<BaseResponseEntity<PaymentStatusEntity>> call(Long aLong) {
                        return getPaymentState();
                    }
                })
                .doOnNext(new Action1<BaseResponseEntity<PaymentStatusEntity>>() {
                    @Override
                    public void call(BaseResponseEntity<PaymentStatusEntity> entity) {
                        if (checkEntity(entity)) {
                            // State 1 reports success, 2 reports failure and 0 polls again; any
                            // other value ends polling with no listener call.
                            if (entity.data.state == 1) {
                                onSuccess();
                            } else if (entity.data.state == 2) {
                                onError("支付失败!");
                            } else if (entity.data.state == 0) {
                                if (GET_PAYMENT_RETRY > 0) {
                                    getPaymentStatus();
                                    // Lowered right after the next poll is scheduled, before its
                                    // timer fires. Starting from 5, the sixth reading of state 0
                                    // finds the count at 0 and reports beingProcessed.
                                    GET_PAYMENT_RETRY--;
                                } else {
                                    beingProcessed();
                                }
                            }
                        } else if (GET_PAYMENT_RETRY > 0) {
                            // An invalid response triggers another poll and uses up a retry, and
                            // checkEntity has already reported an error.
                            getPaymentStatus();
                            GET_PAYMENT_RETRY--;
                        }
                    }
                })
                .subscribe(new Subscriber<BaseResponseEntity<PaymentStatusEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // the order's state is unknown, as when the retries run out
                        beingProcessed();
                    }

                    @Override
                    public void onNext(BaseResponseEntity<PaymentStatusEntity> paymentStatusEntityBaseResponseEntity) {

                    }
                });
    }

    private boolean checkEntity(final BaseResponseEntity entity) {
        boolean result = false;
        // A response passes only when it is non-null, isSuccess is true and data is present. Every
        // failure reports the same order-creation message, including failures during status polls.
        if (entity != null && entity.isSuccess() && entity.data != null) {
            result = true;
        }
        if (!result) {
            onError("创建订单失败，请稍后重试！");
        }
        return result;
    }

    private void onSuccess() {
        // The listener may be null, in which case each callback is dropped.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void onError(String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }

    private void beingProcessed() {
        if (listener != null) {
            listener.beingProcessed();
        }
    }
}
