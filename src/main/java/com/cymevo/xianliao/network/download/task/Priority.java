/*
 * Seven ordered levels: three UI levels, DEFAULT, then three background levels, with ordinals
 * following declaration order.
 */
package com.cymevo.xianliao.network.download.task;

/**
 * 异步线程的优先级
 */
public enum Priority {
    UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW,
}
