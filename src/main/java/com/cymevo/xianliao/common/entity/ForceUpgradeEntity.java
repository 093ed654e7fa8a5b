/*
 * Plain data holder for a forced upgrade: an int enable flag plus title, url and content strings,
 * all public.
 */
package com.cymevo.xianliao.common.entity;

import java.io.Serializable;

public class ForceUpgradeEntity implements Serializable {
    /**
     * //是否开启强制升级
     */
    public int enable;
    /**
     * 强制升级的标题
     */
    public String title;

    /**
     * 强制升级的地址
     */

    public String url;

    /**
     * //强制升级的内容
     */

    public String content;

}
