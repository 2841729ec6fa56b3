package com.prinelia.ekzxbwy.business.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

/**
 * Empty view and presenter pair carrying only what the base contracts declare.
 */
public interface GeneralBusinessContract {

    interface View extends BaseView<Presenter>{}

    interface Presenter extends BasePresenter{}
}
