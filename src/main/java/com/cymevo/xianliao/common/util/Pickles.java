package com.cymevo.xianliao.common.util;

/**
 * 腌 菜
 */
public class Pickles {
    /**
     * Private constructor so the class cannot be instantiated.
     */
    private Pickles(){}
}
