/*
 * Static helper that adds a fragment to a container view.
 */
package com.prinelia.ekzxbwy.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 类描述：Activity 相关工具
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 把 fragment 加到 frameId 所指的容器里
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commit() applies the add later on the main thread and throws IllegalStateException if
        // the host has already saved its state.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
