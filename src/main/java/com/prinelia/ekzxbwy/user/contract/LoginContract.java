/*
 * Connects the login screen to its presenter. login takes no arguments and reads both credentials
 * through the provide methods. It then drives the loading view, the toasts and loginSuccess.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface LoginContract {
  interface View extends BaseView<Presenter> {
    /**
     * 获取账号
     *
     * @return 账号
     */
    String provideUserName();

    /**
     * 获取密码
     *
     * @return 密码
     */
    String providePassword();

    /**
     * Shows a loading indicator; dismissLoadingView takes it down again.
     */
    void showLoadingView();

    /**
     * 显示toast
     */
    void showToast(int resId);

    /**
     * String overload of the resource-id toast, for messages that only exist at run time, such as
     * server text.
     */
    void showToast(String msg);

    void dismissLoadingView();

    /**
     * 登录成功，跳转
     */
    void loginSuccess();
  }

  interface Presenter extends BasePresenter {
    /**
     * 登录方法
     */
    void login();
  }
}
