package com.telvora.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.dkcx.app";
  public static final String BUILD_TYPE = "debug";
  public static final String APP_URL = "https://www.app-host.example/#/";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String FLAVOR = "dkcx";
}
