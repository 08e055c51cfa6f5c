package com.cydanex.hgrcwandroid;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cydanex.hgrcwandroid";
    public static final String BUILD_TYPE = "release";
    // Field from product flavor: qihu360
    public static final String FLAVOR = "qihu360";
    public static final int VERSION_CODE = 81;
    public static final String VERSION_NAME = "2.7.5";
}
