/*
 * Builds JSON request bodies for the phone login flow, posts them through HttpBuilder, and reports
 * the outcome to an ILoginView. sendVerificationCode signs the phone number with a hash from
 * getKeyCode and only logs the reply. login posts the phone and code, stores the returned user
 * through UserManager on success, then tells the view either to move on or to clear the typed
 * code. Each method subscribes at once and returns the Subscription so the caller can tie the
 * request to its own lifecycle.
 */
package com.cymevo.xianliao.business.login.presenter;

import android.app.Activity;

import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.business.login.view.ILoginView;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.entity.BaseResponseEntity;
import com.cymevo.xianliao.common.http.HttpBuilder;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.common.util.CaratToastUitl;
import com.cymevo.xianliao.common.util.CaratUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class LoginPresenter {

    Activity activity;
    ILoginView view;

    public LoginPresenter(Activity activity, ILoginView view) {
        this.activity = activity;
        this.view = view;
    }

    public Subscription sendVerificationCode(String phoneNum){
        // ctime is whole seconds since the epoch; this one read feeds both the signature and the
        // ctime field of the body.
        long ctime = System.currentTimeMillis() / 1000;
        ReqVerificationCodeParam reqVerificationCodeParam = new ReqVerificationCodeParam();
        reqVerificationCodeParam.s = getKeyCode(phoneNum, ctime);
        reqVerificationCodeParam.ctime = String.valueOf(ctime);
        reqVerificationCodeParam.phone = phoneNum;
        Subscription subscription = new HttpBuilder()
                .url("/verification_code")
                .body(RequestBody.create(null, new Gson().toJson(reqVerificationCodeParam)))
                .obPost()
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The raw Action1 receives each response as Object and casts it. The reply
                        // is only logged here, and the subscriber below has empty success, error
                        // and completion handlers.
                        BaseResponseEntity<Object> entity = (BaseResponseEntity<Object>)o;
                        Logger.i("gao", "sendVerificationCode=" + entity.toString());
                    }
                })
                .subscribe(new Subscriber<BaseResponseEntity<Object>> () {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponseEntity<Object> obj) {

                    }
                });
        return subscription;
    }

    public Subscription login(String number, String captcha) {
        ReqLoginParam reqLoginParam = new ReqLoginParam();
        reqLoginParam.phone = number;
        // Integer.valueOf throws NumberFormatException for non-numeric text, and leading zeros are
        // lost: a code of "0123" is sent as 123.
        reqLoginParam.verification_code = Integer.valueOf(captcha);
        Subscription subscription = new HttpBuilder()
                .url("/login")
                .body(RequestBody.create(null, new Gson().toJson(reqLoginParam)))
                .obPost(UserEntity.class)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        // doOnNext runs before the subscriber's onNext for the same item, so the
                        // user is saved locally before the view is told to navigate.
                        BaseResponseEntity<UserEntity> entity = (BaseResponseEntity<UserEntity>)o;
                        if (entity.isSuccess()) {
                            UserManager.ins().saveUserEntityToLocal(entity.data);
                        }
                    }
                })
                .subscribe(new Subscriber<BaseResponseEntity<Object>> () {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request, like an unsuccessful reply in onNext, makes the view drop
                    // the typed code so the user enters it again.
                    @Override
                    public void onError(Throwable e) {
                        view.clearCode();
                    }

                    @Override
                    public void onNext(BaseResponseEntity<Object> obj) {
                        if (obj.isSuccess()) {
                            view.gotoActivity();
                        } else {
                            CaratToastUitl.showToast(obj.msg);
                            view.clearCode();
                        }
                    }
                });
        return subscription;
    }

    // Signature sent along with the verification code request
    private String getKeyCode(String phone, long ctime) {
        // Concatenates the phone, ctime divided by 1000, two fixed strings and CaratConfig.devi
        // with no separators, then hashes the result with CaratUtil.getBase64AndMD5. Changing any
        // part or the order of the parts changes the signature.
        StringBuilder stringBuilder = new StringBuilder(phone);
        stringBuilder.append(String.valueOf(ctime/1000));
        stringBuilder.append("0000000000000001");
        stringBuilder.append("CA1.1.00_Android");
        stringBuilder.append(CaratConfig.devi);
        return CaratUtil.getBase64AndMD5(stringBuilder.toString());
    }

    /**
     * Gson writes these field names as the JSON keys, so renaming a field changes the request.
     */
    class ReqLoginParam implements Serializable {
        public String phone;
        public int verification_code;
    }


    class ReqVerificationCodeParam implements Serializable {
        public String s;
        public String ctime;
        public String phone;
    }

}
