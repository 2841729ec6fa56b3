/*
 * Validates the phone and password from the login view and sends them through UserDomain. On
 * success it stores the credentials and profile fields in UserSharePreferences, which UserFragment
 * reads to decide login state and the header label. The constructor registers itself with the
 * view.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.contract.LoginContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class LoginPresenter implements LoginContract.Presenter {

    private final UserDomain mDomain;

    private final LoginContract.View mView;

    public LoginPresenter(UserDomain mDomain, LoginContract.View mView) {
        this.mDomain = mDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void login() {

        final String userName = mView.provideUserName();

        final String passWord = mView.providePassword();

        if ("".equals(userName) || "".equals(passWord)) {
            mView.showToast(R.string.edit_uer_empty);
            return;
        }

        // The user name must be 11 characters long and start with "1". For example, "12345678901"
        // passes, while "22345678901" or a 10-character value fails.
        if (!userName.startsWith("1") || userName.length() != 11) {
            mView.showToast(R.string.edit_user_error);
            return;
        }

        if (passWord.length() < 6 || passWord.length() > 18) {
            mView.showToast(R.string.edit_pass_length_error);
            return;
        }

        // The loading view is shown only after validation passes, and it is dismissed in both
        // callback branches.
        mView.showLoadingView();

        mDomain.login(userName, passWord, new OnHttpCallback() {
            @Override
            public void onSuccess(Object t) {
                DataResult entity = (DataResult) t;
                if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                    // The typed user name and password are stored, followed by id, cell and
                    // nickName from detailinfo. UserFragment.onRefresh shows nickName, falling
                    // back to cell when nickName is empty.
                    UserSharePreferences.setUserName(userName);
                    UserSharePreferences.setPassword(passWord);
                    //缓存user info
                    UserSharePreferences.setUserId(entity.detailinfo.getString("id"));
                    UserSharePreferences.setPhone(entity.detailinfo.getString("cell"));
                    UserSharePreferences.setName(entity.detailinfo.getString("nickName"));

                    mView.dismissLoadingView();
                    mView.loginSuccess();
                } else {
                    mView.dismissLoadingView();
                    mView.showToast(entity.message);
                }
            }
        });
    }
}
