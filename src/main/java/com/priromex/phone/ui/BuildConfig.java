package com.priromex.phone.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 * 自动生成的，不要编辑
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.priromex.phone.ui";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 312;
    public static final String VERSION_NAME = "3.1.2";
    public static final String ENDPOINT = "http://192.168.1.182:8084/api/";
}
