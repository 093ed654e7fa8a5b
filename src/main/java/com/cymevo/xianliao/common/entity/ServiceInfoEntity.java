/*
 * Serializable holder with one public host string, null until assigned.
 */
package com.cymevo.xianliao.common.entity;

import java.io.Serializable;

public class ServiceInfoEntity implements Serializable {

    public String host;
}
