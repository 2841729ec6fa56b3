/*
 * Keeps the application context in a static field, set in onCreate.
 */
package com.prinelia.library.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类: 保存全局的 Application Context, onCreate 之后即可使用
 */
public class BaseApp extends Application {

    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        // Null until Application.onCreate has run.
        return mAppContext;
    }
}
