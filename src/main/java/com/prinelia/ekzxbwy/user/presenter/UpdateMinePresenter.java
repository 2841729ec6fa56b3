/*
 * Reads an update type and value from the profile-edit view. An empty value is reported through
 * processUpdateError and ends the call. The constructor registers itself with the view.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.UpdateMineContract;
import com.prinelia.library.data.model.DataItem;

public class UpdateMinePresenter implements UpdateMineContract.Presenter{

    private final UserDomain domain;
    private final UpdateMineContract.View view;

    public UpdateMinePresenter(UserDomain domain, UpdateMineContract.View view) {
        this.domain = domain;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void updateInfo() {
        int type = view.provideType();
        String value = view.provideValue();
        if ("".equals(value)){
            view.processUpdateError();
            return;
        }
        new DataItem();
        switch (type){
            default:
                break;
        }
    }
}
