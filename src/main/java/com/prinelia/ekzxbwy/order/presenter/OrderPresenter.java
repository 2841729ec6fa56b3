/*
 * Connects the order view to UserDomain: page loads are passed straight through and return their
 * result, while detail loads finish through a callback that reaches the view.
 */
package com.prinelia.ekzxbwy.order.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.order.contract.OrderContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.data.model.DataResult;

public class OrderPresenter implements OrderContract.Presenter {
    private UserDomain domain;
    private OrderContract.View mView;

    public OrderPresenter(UserDomain domain, OrderContract.View view) {
        this.domain = domain;
        this.mView = view;
        // Registers itself on the view during construction, so the view holds its presenter once
        // this returns.
        mView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public DataResult loadOrderINFO(int pageAt, int pageSize, String orderType) {
        return domain.loadOrderINFO(pageAt, pageSize, orderType);
    }

    @Override
    public void loadOrderDetailsINFO(String id) {
        domain.loadOrderDetailsINFO(id, entity -> {
            // Only a successful result reaches the view; any other status is dropped without
            // notice.
            if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                mView.processOrderDetails(entity);
            }
        });
    }

}
