/*
 * Connects the change-phone screen to its presenter. getCode requests a code and the view starts
 * its countdown. update then submits the old number, new number, password and code, all read
 * through the view's provide methods.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface UpdatePhoneContract {
  interface View extends BaseView<Presenter> {
    /**
     * 获取旧手机号
     */
    String providePhoneOld();

    /**
     * 获取新手机号
     */
    String providePhoneNew();

    /**
     * 获取登录密码
     */
    String providePsd();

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

    /**
     * 手机号修改成功
     */
    void updateSuccess(String msg);
  }

  interface Presenter extends BasePresenter {
    /**
     * Takes no arguments; every input is read back from the view at call time, so the fields must
     * already be filled in.
     */
    void update();

    void getCode();
  }
}
