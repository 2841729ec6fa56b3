/*
 * Pairs the order screen's view and presenter. The presenter loads paged orders by type and one
 * order's details by id. The view receives detail results through processOrderDetails.
 */
package com.prinelia.ekzxbwy.order.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataResult;

/**
 * Contract:订单
 */
public interface OrderContract
{
    interface View extends BaseView<Presenter>
    {
        void processOrderDetails(DataResult dataResult);
    }

    interface Presenter extends BasePresenter
    {
        /////////////////////////////////////////////////拉取数据
        DataResult loadOrderINFO(int pageAt, int pageSize, String orderType);//订单
        void loadOrderDetailsINFO(String id);//订单详情
    }
}
