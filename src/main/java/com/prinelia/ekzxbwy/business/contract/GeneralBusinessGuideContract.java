/*
 * Pairs a view and a presenter for a general business guide: each presenter load call has a
 * matching view method that receives its DataResult, plus a toast hook and an isActive check.
 */
package com.prinelia.ekzxbwy.business.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataResult;

public interface GeneralBusinessGuideContract {


    interface View extends BaseView<Presenter>{

        void showBusinessINFO(DataResult result);

        void showBusinessDetailsINFO(DataResult result);

        void showToast(String msg);

        boolean isActive();

    }

    interface Presenter extends BasePresenter{

        void loadBusinessINFO();

        void loadBusinessDetailsINFO();

    }
}
