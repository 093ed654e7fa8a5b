/*
 * Process-wide video chat switch. The static flag videoChatAvailable starts false and is read or
 * set directly, while ins() returns one lazily built instance.
 */
package com.cymevo.xianliao.business.im.video;

/**
 * 视频聊天功能开关
 */

public class VideoChatManager {

    public static boolean videoChatAvailable = false;

    private VideoChatManager() {
    }

    public static final VideoChatManager ins() {
        return VideoChatManagerHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only on the first ins() call, so JVM class initialisation
     * builds INSTANCE once, thread-safely and without locking.
     */
    private static class VideoChatManagerHolder {
        private static final VideoChatManager INSTANCE = new VideoChatManager();
    }
}
