package com.renverex.phonelive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.renverex.phonelive";
  public static final String BUILD_TYPE = "release";
  public static final String nim_id = "YOUR_NIM_ID";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "3.5.32";
}
