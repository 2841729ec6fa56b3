/*
 * Contract between the order-history view and its presenter, which returns one page of orders as a
 * DataResult.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataResult;

public interface OrderContract {

    interface Presenter extends BasePresenter {
        DataResult loadOrderINFO(int pageAt, int pageSize);
    }

    interface View extends BaseView<Presenter> {

    }

}
