/*
 * Settings screen with rows to change the password, change the phone number, and log out. The two
 * change rows open AccountManagerActivity with their own type codes. The logout row is hidden when
 * no user name or password is stored. Logging out clears stored user info, finishes every activity
 * tracked by ActivityManager, and opens LoginActivity.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseActivity;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.library.manager.ActivityManager;

/**
 * 功能描述：设置界面
 */
public class UserSettingActivity extends EkzBaseActivity {
    protected LinearLayout mLayoutUpdatePsd;
    protected LinearLayout mLayoutUpdatePhone;
    protected LinearLayout mLayoutExit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        //设置标题
        setTitle(getStrings(R.string.title_setting));
        mLayoutUpdatePsd = (LinearLayout) findViewById(R.id.mLayoutUpdatePsd);
        mLayoutUpdatePhone = (LinearLayout) findViewById(R.id.mLayoutUpdatePhone);
        mLayoutExit = (LinearLayout) findViewById(R.id.mLayoutExit);
        // Only the password row is null-checked, so a layout without it still builds the screen,
        // while the phone and exit rows must exist.
        if (null != mLayoutUpdatePsd) {
            mLayoutUpdatePsd.setOnClickListener(view -> {
                AccountManagerActivity.showClass(this, AccountManagerActivity.TYPE_UPDATE_PSD);
            });

        }
        mLayoutUpdatePhone.setOnClickListener(view -> {
            AccountManagerActivity.showClass(this, AccountManagerActivity.TYPE_UPDATE_PHONE);
        });
        // Both values must be empty strings to hide logout; if either has a value, the row is
        // shown.
        if ("".equals(UserSharePreferences.getUserName()) && "".equals(UserSharePreferences.getPassword())) {
            mLayoutExit.setVisibility(View.GONE);
        } else {
            mLayoutExit.setVisibility(View.VISIBLE);
        }

        mLayoutExit.setOnClickListener(view -> {
            // User info is cleared before the login screen opens.
            UserSharePreferences.clearUserInfo();
            ActivityManager.finishAllActivities();
            startActivity(new Intent(UserSettingActivity.this, LoginActivity.class));
        });


    }

}
