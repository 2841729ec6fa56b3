/*
 * Connects the registration screen to its presenter. register and getCode take no arguments, so
 * the user name, password and code are pulled from the view. Results come back through
 * registerSuccess, showToast or startCountDown, and isActive guards late callbacks.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface RegisterContract {
  interface View extends BaseView<Presenter> {
    /***
     * 注册成功回调
     */
    void registerSuccess(String msg);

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
    /**
     * 注册
     */
    void register();

    /**
     * 发送验证码
     */
    void getCode();
  }
}
