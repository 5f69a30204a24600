package com.syrelio.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.meitian.taxi";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "MeiTianTaxiTaxi";
  public static final String FLAVOR_project = "MeiTianTaxi";
  public static final String FLAVOR_type = "taxi";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  public static final String API_PATH = "test";
}
