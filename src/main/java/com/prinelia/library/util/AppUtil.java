/*
 * Reads this app's versionCode from the PackageManager using the shared app context, and returns 0
 * when the package lookup throws NameNotFoundException.
 */
package com.prinelia.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.prinelia.library.base.BaseApp;

/**
 * 应用信息
 */
public class AppUtil {

    /**
     * 本应用的 versionCode, 读取失败时为 0
     */
    public static int appVersionCode() {
        Context context = BaseApp.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
