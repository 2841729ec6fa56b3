/*
 * Gates business actions on a stored login. With no saved user name and password, it shows a
 * toast, opens the login screen with request code 1001 and reports false.
 */
package com.prinelia.ekzxbwy.util;

import android.support.annotation.NonNull;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.presentation.LoginActivity;
import com.prinelia.library.base.BaseActivity;

/**
 * 类描述：用户操作业务模块权限控制
 */
public class PermissionControl {
    public static final int CODE_REQUEST_LOGIN = 1001; // 请求登陆

    /**
     * 点击业务模块前进行登陆控制
     *
     * @return true 已经登陆 false 未登录
     */
    public static boolean onClickBusinessPermission(@NonNull BaseActivity mActivity)
    {
        // Both stored values must be empty to count as logged out, so a user with only one of them
        // saved passes.
        if ("".equals(UserSharePreferences.getUserName()) && "".equals(UserSharePreferences.getPassword()))
        {
            mActivity.toast(R.string.toast_none_login);
            LoginActivity.showClass(mActivity, CODE_REQUEST_LOGIN);
            return false;
        }
        return true;
    }
}
