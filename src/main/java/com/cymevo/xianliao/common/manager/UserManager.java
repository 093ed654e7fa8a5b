package com.cymevo.xianliao.common.manager;

import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.util.KVKeeper;

/**
 * The logged-in user, kept in the key-value store; every read goes to the store, so a saved or
 * cleared user is seen at once. KVKeeper must be initialised first.
 */
public class UserManager {

    private static final String USER_ENTITY_KEY = "USER_ENTITY";

    private UserManager() {
    }

    public static UserManager ins() {
        return Holder.INSTANCE;
    }

    public static void saveUserEntityToLocal(UserEntity userEntity) {
        KVKeeper.putObject(USER_ENTITY_KEY, userEntity);
    }

    /**
     * Null when nobody is logged in.
     */
    public UserEntity getUserEntity() {
        // Parsed from the store on every call, never cached.
        return KVKeeper.getObject(USER_ENTITY_KEY, UserEntity.class);
    }

    public void clearUserEntity() {
        // The key is overwritten with null rather than removed.
        KVKeeper.putString(USER_ENTITY_KEY, null);
    }

    public String getUid() {
        // Each getter reads the store anew, so two calls may see different users if it changes in
        // between.
        UserEntity user = getUserEntity();
        return user == null ? null : user.uid;
    }

    public String getAccessToken() {
        UserEntity user = getUserEntity();
        return user == null ? null : user.access_token;
    }

    public String getRefreshToken() {
        UserEntity user = getUserEntity();
        return user == null ? null : user.refresh_token;
    }

    public String getLoginToken() {
        UserEntity user = getUserEntity();
        return user == null ? null : user.login_token;
    }

    private static class Holder {
        private static final UserManager INSTANCE = new UserManager();
    }
}
