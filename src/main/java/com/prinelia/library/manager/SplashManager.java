/*
 * Holds one static splash Intent action. Setting null stores an empty string, so getSplashAction
 * never returns null.
 */
package com.prinelia.library.manager;

/**
 * 保存启动页的 Intent action, 未设置时为 ""
 */
public class SplashManager {

    private static String mSplashAction = "";

    public static void setSplashAction(String action) {
        mSplashAction = action == null ? "" : action;
    }

    public static String getSplashAction() {
        return mSplashAction;
    }
}
