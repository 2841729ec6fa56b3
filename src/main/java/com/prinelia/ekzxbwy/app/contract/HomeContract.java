/*
 * Pairs the home screen View with its Presenter. The presenter's load methods cover business, hot,
 * web, version and advertisement data, and the view's process and show methods take the matching
 * results. isActive tells whether the view can still accept them.
 */
package com.prinelia.ekzxbwy.app.contract;

import com.prinelia.ekzxbwy.app.presentation.fragment.HomeFragment;
import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.library.data.model.DataResult;

import java.util.Vector;

public interface HomeContract {

    interface View extends BaseView<Presenter> {

        boolean isActive();

        void processHomeMenu(Vector<HomeFragment.HomeMenuModel> homeMenus);

        void processHotMenu(Vector<HomeFragment.HomeMenuModel> hotMenus);

        void processAdvertisement(DataResult dataResult);

        void processToolsView(DataItemArray mData);

        void showToast(String msg);

        void showOpenCityView(DataItemArray mData);

        void processVersion(DataResult dataResult);
    }

    interface Presenter extends BasePresenter {

        void loadHomeBusinessINFO();

        void loadHotINFO();

        void loadWebView();

        void loadVersionINFO();

        void loadAdvertisementINFO();
    }
}
