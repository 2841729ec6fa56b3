/*
 * Presenter for changing the profile photo. start calls loadQiNiuToken as its first step. The
 * constructor registers itself with the view.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.UpdatePhotoContract;

public class UpdatePhotoPresenter implements UpdatePhotoContract.Presenter{

    private final UserDomain domain;
    private final UpdatePhotoContract.View view;

    public UpdatePhotoPresenter(UserDomain domain, UpdatePhotoContract.View view) {
        this.domain = domain;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadQiNiuToken();
    }

    @Override
    public void loadQiNiuToken() {

    }

    @Override
    public void updateToQiNiuServer() {

    }

    @Override
    public void updateEkzServerUrl() {

    }
}
