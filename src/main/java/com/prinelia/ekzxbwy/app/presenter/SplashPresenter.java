/*
 * Handles the splash screen's automatic login from stored credentials. login reads the saved user
 * name and password and reports one of three statuses to the view.
 */
package com.prinelia.ekzxbwy.app.presenter;

import android.support.annotation.NonNull;

import com.prinelia.ekzxbwy.app.contract.SplashContract;
import com.prinelia.ekzxbwy.app.presentation.SplashActivity;
import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.util.DataStatusCollect;

/**
 * 闪屏页面逻辑处理
 */

public class SplashPresenter implements SplashContract.Presenter {

    protected UserDomain mUserDomain;

    protected SplashContract.View mView;

    public SplashPresenter(@NonNull UserDomain userDomain, @NonNull SplashContract.View view) {

        mUserDomain = userDomain;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void login() {

        String userName = UserSharePreferences.getUserName();
        String password = UserSharePreferences.getPassword();

        // If either value is empty, the domain call is skipped and the view gets the unlogged
        // status with a fixed prompt.
        if ("".equals(userName) || "".equals(password)) {
            mView.loginComplete(SplashActivity.STATUS_UNLOGIN,"最好要登陆账户哦");
        } else {
            // The domain answers through a callback, so loginComplete may run after login has
            // returned.
            mUserDomain.login(userName, password, entity -> {
                if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                    // Saves the credentials again, then the profile's cell and nickName fields,
                    // before telling the view, so the preferences are already updated when
                    // loginComplete runs.
                    UserSharePreferences.setUserName(userName);
                    UserSharePreferences.setPassword(password);
                    UserSharePreferences.setPhone(entity.detailinfo.getString("cell"));
                    UserSharePreferences.setName(entity.detailinfo.getString("nickName"));
                    mView.loginComplete(SplashActivity.STATUS_LOGIN, entity.message);
                } else {
                    //登陆失败,
                    mView.loginComplete(SplashActivity.STATUS_LOGIN_FAILURE, entity.message);
                }
            });
        }
    }
}
