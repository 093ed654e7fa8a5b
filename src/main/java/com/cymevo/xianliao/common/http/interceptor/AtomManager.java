/*
 * Holds a lazily created singleton that hands out the common request parameters. These are a fixed
 * set of keys, most with empty values, plus the device id from CaratConfig and the current user's
 * uid and tokens from UserManager. HttpCommonInterceptor.addAtomParam writes the same keys and
 * values.
 */
package com.cymevo.xianliao.common.http.interceptor;

import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于统一管理公共参数
 */

public class AtomManager  {
    private AtomManager() {
    }

    public static AtomManager getInstance() {

        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded only on the first getInstance call, and class initialization
     * makes the instance get created once even across threads.
     */
    private static class SingletonHolder {
        private static final AtomManager instance = new AtomManager();
    }



    /**
     * 事实公参
     */
    public Map<String, String> getAtomParamsMap() {

        // A new map is built on every call, so each caller gets the tokens as they stand now and
        // can change its copy without affecting anyone else.
        Map<String, String> fastParamMap = new HashMap<>();

        fastParamMap.put("lc", "0000000000000001");
        fastParamMap.put("cc", "");
        fastParamMap.put("cv", "CA1.1.00_Android");
        fastParamMap.put("proto", "");
        fastParamMap.put("idfa", "");
        fastParamMap.put("idfv", "");
        fastParamMap.put("devi", CaratConfig.devi);
        fastParamMap.put("osversion", "");
        fastParamMap.put("ua", "");
        fastParamMap.put("imei", "");
        fastParamMap.put("imsi", "");
        fastParamMap.put("uid", UserManager.ins().getUid());
        fastParamMap.put("access_token", UserManager.ins().getAccessToken());
        fastParamMap.put("refresh_token", UserManager.ins().getRefreshToken());
        fastParamMap.put("login_token", UserManager.ins().getLoginToken());
        fastParamMap.put("conn", "");
        fastParamMap.put("mtid", "");
        fastParamMap.put("mtxid", "");
        fastParamMap.put("logid", "");
        fastParamMap.put("s_sg", "");
        fastParamMap.put("s_sc", "");
        fastParamMap.put("s_st", "");
        fastParamMap.put("wx_id", "YOUR_WECHAT_APP_ID");
        return fastParamMap;
    }
}
