/*
 * Lazy singleton: the private constructor blocks outside creation, and the nested holder class
 * builds the one instance on the first getInstance call.
 */
package com.cymevo.xianliao.common.upload.manager;

public final class UpLoadManager {

    private UpLoadManager() {
    }

    public static UpLoadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final UpLoadManager INSTANCE = new UpLoadManager();
    }
}
