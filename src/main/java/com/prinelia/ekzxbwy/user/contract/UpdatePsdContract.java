/*
 * Connects the change-password screen to its presenter. getCode triggers the view's countdown.
 * update submits the old password, the new password and the code, all fetched through the view's
 * provide methods, and reports back through updateSuccess or showToast.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface UpdatePsdContract {
  interface View extends BaseView<Presenter> {
    /**
     * 获取旧密码
     */
    String providePasswordOld();

    /**
     * 获取新密码
     */
    String providePasswordNew();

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
     * 密码修改成功
     */
    void updateSuccess(String msg);
  }

  interface Presenter extends BasePresenter {
    /**
     * Takes no arguments; inputs are read from the view when the method is called.
     */
    void update();

    void getCode();
  }
}
