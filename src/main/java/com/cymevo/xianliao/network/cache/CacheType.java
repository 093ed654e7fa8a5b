/*
 * Byte constants naming four cache policies, numbered zero through three.
 */
package com.cymevo.xianliao.network.cache;

public class CacheType {
  public static final byte NO_CACHE = 0;
  public static final byte ALWAYS = 1;
  public static final byte ON_NET_FAILED = 2;
  public static final byte ACTING_CACHE = 3;
}
