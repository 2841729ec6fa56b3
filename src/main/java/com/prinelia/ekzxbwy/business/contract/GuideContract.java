/*
 * Guide contract: the view only supplies a city id, and the presenter exposes loads for open
 * cities and for guide data.
 */
package com.prinelia.ekzxbwy.business.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface GuideContract {

    interface View extends BaseView<Presenter> {


        String provideCityId();


    }

    interface Presenter extends BasePresenter {


        void loadOpenCityINFO();

        void loadBusinessGuideINFO();

    }

}
