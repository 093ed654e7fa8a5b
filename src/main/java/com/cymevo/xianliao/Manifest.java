/*
 * Holds the app's custom permission names for JPush messages and MiPush receipt.
 */
package com.cymevo.xianliao;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.cymevo.xianliao.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.cymevo.xianliao.permission.MIPUSH_RECEIVE";
  }
}
