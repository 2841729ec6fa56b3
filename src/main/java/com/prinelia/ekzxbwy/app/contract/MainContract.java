/*
 * Pairs the main screen View and Presenter, with each load method matching a view method that
 * takes a show or indicator flag.
 */
package com.prinelia.ekzxbwy.app.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface MainContract {

    interface View extends BaseView<Presenter> {

        boolean isActive();

        void setMessageIndicator(boolean isShow);

        void showTipsView(boolean load);

        void showToolsView(boolean load);
    }

    interface Presenter extends BasePresenter {

        void loadMessageIndicator();

        void loadTipsView();

        void loadToolsView();

    }
}
