/*
 * Carries the signed-in user's account between React Native and native services. Login and profile
 * updates turn a JS map into a UserEntity, store it through UserManager, report it to MTA and
 * UMeng and bind a JPush alias to the uid. Logout clears the stored user, the RongCloud session
 * and that alias. Other users' names and portraits go to the RongCloud user-info cache.
 */
package com.cymevo.xianliao.reactnative.module;

import android.net.Uri;

import com.cymevo.xianliao.CaratApplication;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.manager.RongCloudManager;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.reactnative.thirdparty.util.JPush;
import com.cymevo.xianliao.reactnative.thirdparty.util.MTA;
import com.cymevo.xianliao.reactnative.thirdparty.util.UMengStat;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import io.rong.imlib.model.UserInfo;

public class UserNativeManager extends ReactContextBaseJavaModule {

    /**
     * Keys read from the JS user map; IS_PAY differs from the can_rechatge key that
     * updateAccountInfo reads.
     */
    public static final String UID = "uid";
    public static final String PHONE = "phone";
    public static final String NICK = "nick";
    public static final String SEX = "sex";
    public static final String COVER_IMG = "cover_img";
    public static final String PORTRAIT = "portrait";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String IS_PAY = "isPay";

    public UserNativeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS reaches this module under the simple class name, UserNativeManager.
        return this.getClass().getSimpleName();
    }


    @ReactMethod
    public void didUserLogin(ReadableMap userData, Promise resolve) {
        // Resolves with null only after updateUserInfo has returned.
        updateUserInfo(userData);
        resolve.resolve(null);
    }

    @ReactMethod
    public void updateUserInfo(ReadableMap userData) {
        saveUserInfo(userData);
    }

    @ReactMethod
    public void didUserLogout() {
        UserManager.ins().clearUserEntity();
        RongCloudManager.ins().logout();
        // Alias sequence 1 matches the one saveUserInfo passes to setAlias.
        JPush.deleteAlias(CaratApplication.getInstance(), 1);
    }

    @ReactMethod
    public void updateOtherUserInfo(ReadableMap map) {

        // The portrait is optional; without the key RongCloud receives a null Uri.
        Uri portrait = null;
        if (map.hasKey(PORTRAIT)) {
            portrait = Uri.parse(map.getString(PORTRAIT));
        }
        // uid has no hasKey guard and is read as an int, so 1024 becomes the RongCloud id "1024".
        UserInfo userInfo = new UserInfo(String.valueOf(map.getInt(UID)), map.getString(NICK), portrait);
        RongCloudManager.ins().refreshUserInfoCache(userInfo);
    }

    @ReactMethod
    public void updateAccountInfo(ReadableMap map) {
        if (map != null) {
            boolean isPay = map.getBoolean("can_rechatge");
            UserEntity userEntity = UserManager.ins().getUserEntity();
            if (userEntity != null) {
                // Writes and reports only when the flag changes; with no stored user the value is
                // dropped.
                if (isPay != userEntity.isPay) {
                    userEntity.isPay = isPay;
                    UserManager.ins().saveUserEntityToLocal(userEntity);

                    MTA.reportAccount(getReactApplicationContext());
                }
            }
        }
    }

    private UserEntity mapToUserEntiry(ReadableMap userData) {
        // Starts from a fresh entity, so a key absent from the map leaves that field at
        // UserEntity's default, not at a previously stored value.
        UserEntity userEntity = new UserEntity();

        userEntity.uid = String.valueOf(userData.getInt(UID));

        if (userData.hasKey(PHONE))
            userEntity.phone = userData.getString(PHONE);
        if (userData.hasKey(NICK))
            userEntity.nick = userData.getString(NICK);
        if (userData.hasKey(SEX))
            userEntity.sex = userData.getInt(SEX);
        if (userData.hasKey(COVER_IMG))
            userEntity.cover_img = userData.getString(COVER_IMG);
        if (userData.hasKey(PORTRAIT))
            userEntity.portrait = userData.getString(PORTRAIT);
        if (userData.hasKey(LOGIN_TOKEN))
            userEntity.login_token = userData.getString(LOGIN_TOKEN);
        if (userData.hasKey(IS_PAY))
            userEntity.isPay = userData.getBoolean(IS_PAY);
        return userEntity;
    }

    private void saveUserInfo(ReadableMap userData) {
        UserEntity userEntity = mapToUserEntiry(userData);
        UserManager.ins().saveUserEntityToLocal(userEntity);

        // Reports after saving; the JPush alias is the uid string.
        MTA.reportAccount(getReactApplicationContext());
        UMengStat.reportAccount(getReactApplicationContext());
        JPush.setAlias(CaratApplication.getInstance(), 1, userEntity.uid);
    }
}
