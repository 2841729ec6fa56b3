/*
 * login starts the splash login; loginComplete takes its outcome as a status code and message.
 */
package com.prinelia.ekzxbwy.app.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface SplashContract {

    interface View extends BaseView<Presenter> {

        void loginComplete(int status,String msgInfo);
    }

    interface Presenter extends BasePresenter {

        void login();
    }
}
