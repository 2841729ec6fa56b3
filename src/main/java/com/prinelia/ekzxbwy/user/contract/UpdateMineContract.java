/*
 * Declares the edit of a single profile field. updateInfo takes no arguments, so the new value and
 * its int type come from provideValue and provideType. The outcome is reported through
 * processUpdateInfo or processUpdateError.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface UpdateMineContract {
  interface View extends BaseView<Presenter> {
    String provideValue();

    int provideType();

    /**
     * 显示toast
     */
    void showToast(String msg);

    void processUpdateInfo();
    void processUpdateError();
  }

  interface Presenter extends BasePresenter {
    void updateInfo();
  }
}
