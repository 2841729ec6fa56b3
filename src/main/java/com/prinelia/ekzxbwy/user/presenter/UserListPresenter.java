/*
 * Presenter that registers itself with its view when constructed and fetches user-list pages from
 * UserDomain.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.UserListContract;
import com.prinelia.library.data.model.DataResult;

public class UserListPresenter implements UserListContract.Presenter {
    private final UserDomain mUserDomain;
    private UserListContract.View mView;

    public UserListPresenter(UserDomain mUserDomain, UserListContract.View mView) {
        this.mUserDomain = mUserDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public DataResult loadUserListINFO(int pageAt, int pageSize) {
        // The page index is shifted down by one before reaching the domain, so pageAt 1 becomes
        // page 0.
        return mUserDomain.loadUserListINFO(pageAt - 1, pageSize);
    }

    @Override
    public void loadUserListINFO() {

    }
}
