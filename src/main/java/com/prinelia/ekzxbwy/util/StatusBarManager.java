/*
 * Colors one activity's status bar. Before Lollipop, or without an activity, it does nothing.
 */
package com.prinelia.ekzxbwy.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 类描述：状态栏着色 (API 21 起)，不会抛出异常
 */
public class StatusBarManager {

    private final Activity mActivity;

    public StatusBarManager(Activity activity) {
        mActivity = activity;
    }

    public void setColor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || mActivity == null) {
            return;
        }
        try {
            Window window = mActivity.getWindow();
            // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } catch (RuntimeException e) {
            // 着色失败时保持系统默认颜色
        }
    }
}
