package com.melbera;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.datingapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "datingapp";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "4.3";
  public static final String ApiURL = "api.datingapp.example";
  public static final String ImageURL = "image.datingapp.example";
  public static final int appType = 106;
  public static final String PaymentURl = "PAYMENTURL";
  public static final String ApiUserName = "APIUSERNAME";
  public static final String ApiPassword = "APIPASSWORD";
  public static final String NodeURL = "ng.datingapp.example";
  public static final String NodeUserName = "NODEUSERNAME";
  public static final String NodePassword = "NODEPASSWORD";
  public static final String SocketURL = "https://mc.datingapp.example/mmchat";
}
