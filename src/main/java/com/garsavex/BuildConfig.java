package com.garsavex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garsavex";
  public static final String BUILD_TYPE = "dist";
  public static final String VERSION_NAME = "4.12.0";
  public static final int VERSION_CODE = 412009;
}
