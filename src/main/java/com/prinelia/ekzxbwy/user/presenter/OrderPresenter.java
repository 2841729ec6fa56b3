/*
 * Presenter that registers itself with its view when constructed and forwards order page requests
 * to UserDomain with an empty sOrderType (no status filter: the list holds every order).
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.OrderContract;
import com.prinelia.library.data.model.DataResult;

public class OrderPresenter implements OrderContract.Presenter {
    private UserDomain domain;
    private OrderContract.View view;

    public OrderPresenter(UserDomain domain, OrderContract.View view) {
        this.domain = domain;
        this.view = view;
        // Registering here means the view holds its presenter as soon as construction ends, before
        // its list loader can run.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }


    @Override
    public DataResult loadOrderINFO(int pageAt, int pageSize) {
        return domain.loadOrderINFO(pageAt, pageSize, "");
    }
}
