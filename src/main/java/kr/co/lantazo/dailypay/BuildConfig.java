package kr.co.lantazo.dailypay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "kr.co.lantazo.dailypay";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 60000;
  public static final String VERSION_NAME = "6.0.0";
}
