package com.lib.library.phone;

import android.app.Application;

/**
 * 应用基类，保存应用的实例
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
