/*
 * Connects a feedback screen to its presenter. The view passes the typed content and phone number
 * to feedBack, then receives either a completion message or a toast.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface FeedbackContract {
  interface View extends BaseView<Presenter> {
    void feedBackComplete(String msg);

    /**
     * 显示toast
     */
    void showToast(String msg);
  }

  interface Presenter extends BasePresenter {
    /**
     * 反馈
     */
    void feedBack(String feedCont, String phone);
  }
}
