/*
 * Shows the splash layout and builds a SplashPresenter with a new UserDomain. Once the presenter
 * is set, it waits SPLASH_TIME before asking it to log in. The login outcome picks the next
 * screen, and the splash finishes in every handled case.
 */
package com.prinelia.ekzxbwy.app.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.contract.SplashContract;
import com.prinelia.ekzxbwy.app.presenter.SplashPresenter;
import com.prinelia.ekzxbwy.init.EkzBaseActivity;
import com.prinelia.ekzxbwy.user.presentation.LoginActivity;

public class SplashActivity extends EkzBaseActivity implements SplashContract.View{

    /**
     * Status codes for loginComplete: both not-logged-in and logged-in lead to MainActivity, and a
     * failed login leads to LoginActivity.
     */
    public static final int STATUS_UNLOGIN = 0;
    public static final int STATUS_LOGIN = 1;
    public static final int STATUS_LOGIN_FAILURE = 2;

    //splash 显示的时间
    private static final int SPLASH_TIME = 1500;

    private SplashContract.Presenter mPresenter;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new SplashPresenter(Injection.provideUserDomain(),this);
    }

    @Override
    public void loginComplete(int status, String msgInfo) {
        // A status other than the three constants matches no case, so no screen is started and the
        // splash stays open.
        switch (status){
            case STATUS_UNLOGIN :
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            case STATUS_LOGIN :
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            case STATUS_LOGIN_FAILURE :
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
        }

    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        // The line below posts login on a main-thread Handler, so login starts 1500 ms after the
        // presenter is set.
        mPresenter = presenter;
        //启动Presenter
        mHandler.postDelayed(() -> mPresenter.login() , SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends does not sign in or open the next screen.
        mHandler.removeCallbacksAndMessages(null);
    }
}
