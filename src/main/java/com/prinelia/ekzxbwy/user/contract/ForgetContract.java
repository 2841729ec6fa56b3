/*
 * Connects the forgot-password screen to its presenter. forget and getCode take no arguments, so
 * the presenter reads the user name, password and code back from the view. It answers through
 * forgetSuccess, showToast or startCountDown, and can check isActive before calling back.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface ForgetContract {
  interface View extends BaseView<Presenter> {
    /***
     * 忘记密码成功回调
     */
    void forgetSuccess(String msg);

    /**
     * 获取用户名
     */
    String provideUserName();

    /**
     * 获取密码
     */
    String providePassword();

    /**
     * 获取邀请码
     */
    String provideInviteCode();

    /**
     * 显示toast
     */
    void showToast(String msg);

    /**
     * 开始获取验证码倒计时
     */
    void startCountDown();

    /**
     * 判断View是否存在
     */
    boolean isActive();
  }

  interface Presenter extends BasePresenter {
    /***
     * 忘记密码
     */
    void forget();

    /**
     * 获取验证码
     */
    void getCode();
  }
}
