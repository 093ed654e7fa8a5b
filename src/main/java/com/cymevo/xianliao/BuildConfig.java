package com.cymevo.xianliao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cymevo.xianliao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "caratPublicServer";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "1.3.4";
}
