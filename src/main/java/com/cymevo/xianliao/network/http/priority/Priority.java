package com.cymevo.xianliao.network.http.priority;

/**
 * 网络请求优先级 分为  LOW NORMAL HIGH IMMEDIATE  默认为NORMAL
 * LOW    低~~
 * NORMAL 标准
 * HIGH   高
 * IMMEDIATE 立即
 */
public enum Priority {
    /**
     * Declaration order is LOW to IMMEDIATE, so ordinal() rises with priority.
     */
    LOW, NORMAL, HIGH, IMMEDIATE
}
