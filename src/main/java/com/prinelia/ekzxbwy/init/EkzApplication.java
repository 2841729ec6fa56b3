/*
 * Application startup: after the base onCreate, it sets up logging, names the splash activity for
 * SplashManager, silences repository logging with LogLevel.NONE and starts the push agent.
 */
package com.prinelia.ekzxbwy.init;

import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.library.base.BaseApp;
import com.prinelia.library.log.LogLevel;
import com.prinelia.library.log.Logger;
import com.prinelia.library.manager.SplashManager;
import com.umeng.message.PushAgent;

public class EkzApplication extends BaseApp {


    @Override
    public void onCreate() {
        super.onCreate();

        Logger.init();

        SplashManager.setSplashAction("com.prinelia.ekzxbwy.app.presentation.SplashActivity");

        UnifyRepository.getInstance(this).setLogLevel(LogLevel.NONE);
        //友盟推送服务
        initUmeng();
    }

    /**
     * Enables push and then reports the app start on the PushAgent instance.
     */
    private void initUmeng() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        PushAgent.getInstance(this).onAppStart();
    }

}
