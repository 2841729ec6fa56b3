/*
 * Passes message-list paging requests straight to UserDomain and returns its result synchronously
 * to the caller. The constructor registers itself with the view.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.MessageContract;
import com.prinelia.library.data.model.DataResult;

public class MessagePresenter implements MessageContract.Presenter {

    private final UserDomain domain;

    private final MessageContract.View view;

    public MessagePresenter(UserDomain domain, MessageContract.View view) {
        this.domain = domain;
        this.view = view;

        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public DataResult loadMessageINFO(int currentCount, int pageSize) {
        // currentCount and pageSize are forwarded unchanged.
        return domain.loadMessageINFO(currentCount, pageSize);
    }
}
