/*
 * About screen opened from the last row of the User tab: shows the app name and its version name
 * and code.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseActivity;
import com.prinelia.library.util.AppUtil;

/**
 * 功能描述：关于我们
 */
public class AboutActivity extends EkzBaseActivity {
    protected TextView mTextName;
    protected TextView mTextVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        //设置标题
        setTitle(getStrings(R.string.user_menu_title_07));
        mTextName = (TextView) findViewById(R.id.mTextName);
        mTextVersion = (TextView) findViewById(R.id.mTextVersion);
        mTextName.setText(getStrings(R.string.app_name));
        // Stays null when the package lookup fails, which selects the shorter text below.
        String versionName = null;
        try {
            // Flags 0 asks only for the basic PackageInfo, which already holds versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 读取失败时只显示 versionCode
        }
        // Read through AppUtil apart from the package lookup, so the code still shows when
        // versionName could not be read.
        int versionCode = AppUtil.appVersionCode();
        // With versionName "1.2.0" and code 12 this reads "版本 1.2.0 (12)"; without a name it reads
        // "版本 12".
        mTextVersion.setText(versionName != null ? "版本 " + versionName + " (" + versionCode + ")" : "版本 " + versionCode);
    }
}
