/*
 * Fetches the app configuration from /system/config into a lazily created singleton;
 * getConfigEntity returns null until a successful response has been stored.
 */
package com.cymevo.xianliao.common.manager;

import com.cymevo.xianliao.common.entity.ConfigEntity;
import com.cymevo.xianliao.common.http.BaseObserver;
import com.cymevo.xianliao.common.http.HttpBuilder;

public class AppConfigManager {

    private ConfigEntity configEntity;

    private AppConfigManager(){

    }

    public static final AppConfigManager ins() {
        return AppConfigManager.AppConfigManagerHolder.INSTANCE;
    }

    private static class AppConfigManagerHolder {
        private static final AppConfigManager INSTANCE = new AppConfigManager();
    }

    public void initConfig(){
        String loginUrl = "/system/config";
        // Asynchronous: configEntity is set only when onSuccess runs, and each successful call
        // replaces the stored value.
        new HttpBuilder()
                .url(loginUrl)
                .obGet(ConfigEntity.class)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        configEntity = (ConfigEntity) o;
                    }
                });

    }

    public ConfigEntity getConfigEntity(){
        return configEntity;
    }
}
