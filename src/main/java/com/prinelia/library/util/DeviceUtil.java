/*
 * Device and resource helpers built on the shared app context. getUUID caches a random UUID both
 * in memory and in the device_info preferences, so it is generated once per install. getGUID reads
 * ANDROID_ID, getFromAssets reads an asset as UTF-8 text through FileManager.readText, and dip2px
 * converts dp to pixels.
 */
package com.prinelia.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.prinelia.library.base.BaseApp;
import com.prinelia.library.manager.FileManager;

import java.io.IOException;
import java.util.UUID;

/**
 * 设备相关: 安装唯一标识、设备标识、assets 读取、dp 换算
 */
public class DeviceUtil {

    private static final String PREFS_NAME = "device_info";
    private static final String KEY_UUID = "uuid";
    private static String mUUID;

    /**
     * 首次调用时生成随机 UUID 并保存, 之后在本次安装内保持不变
     */
    public static synchronized String getUUID() {
        if (mUUID == null) {
            SharedPreferences sp = BaseApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            mUUID = sp.getString(KEY_UUID, null);
            if (mUUID == null) {
                mUUID = UUID.randomUUID().toString();
                // commit writes synchronously, so the value is stored before it is returned. The
                // synchronized method keeps two threads from generating different IDs.
                sp.edit().putString(KEY_UUID, mUUID).commit();
            }
        }
        return mUUID;
    }

    /**
     * 设备标识 (ANDROID_ID), 可能为 null
     */
    public static String getGUID() {
        return Settings.Secure.getString(BaseApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 读取 assets 中的文本文件, 失败时返回 null
     */
    public static String getFromAssets(String fileName) {
        try {
            return FileManager.readText(BaseApp.getAppContext().getAssets().open(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    public static int dip2px(float dpValue) {
        float scale = BaseApp.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5, where
        // plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
