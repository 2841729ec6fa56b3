/*
 * Pairs a view and a presenter for a guide screen: the presenter's two process calls fetch data,
 * and the view renders the open-city list or its load error, the guide result and a city-based
 * business view, while supplying the city id.
 */
package com.prinelia.ekzxbwy.business.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.library.data.model.DataResult;

public interface BuySocialGuideContract {

    interface View extends BaseView<Presenter>{

        void showOpenCityView(DataItemArray items);

        void showLoadOpenCityError();

        void showBusinessBaseView(String minPrice);

        void showGuideView(DataResult result);

        String provideCityId();

        void showToast(String msg);

        boolean isActive();

    }

    interface Presenter extends BasePresenter{

        void processBaseINFO();

        void processGuideINFO();

    }
}
