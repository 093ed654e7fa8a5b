/*
 * Modes for URLBuilder.NotNull: a parameter that is always required, or one required together with
 * its bound parameters.
 */
package com.cymevo.xianliao.network.http;

public enum When {
    ALWAYS , BIND
}
