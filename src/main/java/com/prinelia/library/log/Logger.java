/*
 * Logs errors through android.util.Log under a static tag. The tag stays "Logger" until init()
 * finds an app context and switches it to the package name.
 */
package com.prinelia.library.log;

import android.util.Log;

import com.prinelia.library.base.BaseApp;

/**
 * android.util.Log 的简单封装, init() 以应用包名作为 tag
 */
public class Logger {

    private static String mTag = "Logger";

    public static void init() {
        if (BaseApp.getAppContext() != null) {
            mTag = BaseApp.getAppContext().getPackageName();
        }
    }

    public static void e(String msg) {
        Log.e(mTag, msg == null ? "null" : msg);
    }
}
