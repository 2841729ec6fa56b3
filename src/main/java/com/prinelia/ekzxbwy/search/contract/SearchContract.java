/*
 * Pairs a search view with its presenter: the presenter loads records, and the view receives them
 * grouped by year, receives user lists, shows messages and supplies the chosen user's id.
 */
package com.prinelia.ekzxbwy.search.contract;

import com.prinelia.ekzxbwy.search.bean.SearchListModel;
import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataItemArray;

import java.util.List;

public interface SearchContract {
    interface View extends BaseView<Presenter> {
        void processSearchINFO(List<SearchListModel> searchList);
        void showToast(String msg);
        boolean isActive();
        void processUserListINFO(DataItemArray array);
        long provideUserId();
    }

    interface Presenter extends BasePresenter {
        void loadSearchINFO();
    }
}
