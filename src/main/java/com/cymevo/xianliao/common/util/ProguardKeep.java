package com.cymevo.xianliao.common.util;

/**
 * Proguard 保留标记接口
 */
public interface ProguardKeep {

}
