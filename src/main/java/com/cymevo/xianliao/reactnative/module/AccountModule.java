/*
 * Moves account data from a React Native ReadableMap into local storage, the push alias and the
 * RongCloud connection. didLogin and updateUserInfo go through saveUserInfo, which builds a
 * UserEntity with mapToUserEntiry, saves it with UserManager and sets the JPush alias to the uid;
 * both then call RongCloudManager connect. didLogout reverses this: it clears the stored entity,
 * logs out of RongCloud and deletes the alias. updateOtherUserInfo changes only RongCloud's cached
 * info for another user and leaves local storage alone.
 */
package com.cymevo.xianliao.reactnative.module;

import android.net.Uri;
import android.text.TextUtils;

import com.cymevo.xianliao.CaratApplication;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.manager.RongCloudManager;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.reactnative.thirdparty.util.JPush;
import com.facebook.react.bridge.ReadableMap;

import io.rong.imlib.model.UserInfo;

/***
 * 账号相关
 */
public class AccountModule {

    /**
     * Key names looked up in the ReadableMap passed from the React Native side.
     */
    public static final String NICKNAME = "nickname";
    public static final String AVATAR = "avatar";
    public static final String GENDER = "gender";
    public static final String UID = "uid";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String PAY_CHECK = "pay_check";
    public static final String REGISTER_STATE = "register_state";
    public static final String CITY = "city";
    public static final String PROFESSION = "profession";
    public static final String BIRTHDAY = "birthday";

    /**
     * 登录后调用，保存当前用户信息
     *
     * @param userData
     */
    public void didLogin(ReadableMap userData) {
        updateUserInfo(userData);
        RongCloudManager.ins().connect();
    }

    /**
     * Serves both login and later profile changes; the map may leave out tokens because
     * mapToUserEntiry keeps the ones already stored.
     */
    public void updateUserInfo(ReadableMap userData) {
        saveUserInfo(userData);
        //更新当前用户的融云信息
        RongCloudManager.ins().connect();
    }

    /**
     * 登出
     */
    public void didLogout() {
        UserManager.ins().clearUserEntity();
        RongCloudManager.ins().logout();
        JPush.deleteAlias(CaratApplication.getInstance(), 1);
    }

    /**
     * 更新缓存及融云里其他用户信息
     *
     * @param userData
     */
    public void updateOtherUserInfo(ReadableMap userData) {

        // Unlike mapToUserEntiry, reads uid, nickname and avatar with no hasKey checks, so callers
        // must supply all three.
        UserInfo userInfo = new UserInfo(userData.getString(UID), userData.getString(NICKNAME), Uri.parse(userData.getString(AVATAR)));

        RongCloudManager.ins().refreshUserInfoCache(userInfo);
    }

    /**
     * Copies each optional key only when hasKey reports it, so fields that are absent keep their
     * UserEntity defaults; uid is read in every case. For tokens, an absent key falls back to the
     * non-empty token UserManager already holds. A map with just uid and nickname therefore yields
     * an entity with those two fields plus the stored access and refresh tokens, and saving it
     * keeps the session.
     */
    private UserEntity mapToUserEntiry(ReadableMap userData) {
        UserEntity userEntity = new UserEntity();
        if (userData.hasKey(NICKNAME)) {
            userEntity.nickname = userData.getString(NICKNAME);
        }
        if (userData.hasKey(AVATAR)) {
            userEntity.avatar = userData.getString(AVATAR);
        }
        if (userData.hasKey(GENDER)) {
            userEntity.gender = userData.getInt(GENDER);
        }
        if (userData.hasKey(PAY_CHECK)) {
            userEntity.pay_check = userData.getInt(PAY_CHECK);
        }
        userEntity.uid = userData.getString(UID);
        if (userData.hasKey(REGISTER_STATE)) {
            userEntity.register_state = userData.getInt(REGISTER_STATE);
        }
        // A key that is present but has an empty value still replaces the stored token; only an
        // absent key triggers the fallback.
        if (userData.hasKey(ACCESS_TOKEN)) {
            userEntity.access_token = userData.getString(ACCESS_TOKEN);
        } else {
            if (!TextUtils.isEmpty(UserManager.ins().getAccessToken())) {
                userEntity.access_token = UserManager.ins().getAccessToken();
            }
        }
        if (userData.hasKey(REFRESH_TOKEN)) {
            userEntity.refresh_token = userData.getString(REFRESH_TOKEN);
        } else {
            if (!TextUtils.isEmpty(UserManager.ins().getRefreshToken())) {
                userEntity.refresh_token = UserManager.ins().getRefreshToken();
            }
        }
        if (userData.hasKey(BIRTHDAY)) {
            userEntity.birthday = userData.getString(BIRTHDAY);
        }
        if (userData.hasKey(CITY)) {
            userEntity.city = userData.getString(CITY);
        }
        if (userData.hasKey(PROFESSION)) {
            userEntity.profession = userData.getString(PROFESSION);
        }
        return userEntity;
    }

    /**
     * 从RN层保存当前用户信息
     *
     * @param userData
     */
    private void saveUserInfo(ReadableMap userData) {
        UserEntity userEntity = mapToUserEntiry(userData);
        UserManager.ins().saveUserEntityToLocal(userEntity);

        // Passes the same int argument 1 that didLogout gives to deleteAlias.
        JPush.setAlias(CaratApplication.getInstance(), 1, userEntity.uid);
    }

}
