/*
 * The view supplies social and fund numbers for the presenter's processBusiness call, processTime
 * takes the start and end months, and processComplete hands the resulting DataResult back to the view
 * along with toast and isActive hooks.
 */
package com.prinelia.ekzxbwy.business.contract;

import com.prinelia.ekzxbwy.business.bean.TimeBean;
import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataResult;

public interface ProcessBusinessContract {

    interface View extends BaseView<Presenter>{

        void showToast(String msg);

        String provideSocialNumber();

        String provideFundNumber();

        void processComplete(DataResult result);

        boolean isActive();
    }

    interface Presenter extends BasePresenter{

        void processBusiness();

        void processTime(TimeBean startTime,TimeBean endTime);
    }
}
