/*
 * Handles the password reset screen. getCode requests a verification code for the phone the view
 * supplies. forget validates the phone, new password and code before asking UserDomain to reset
 * the password. Results come back through OnHttpCallback and are shown on the view, and the
 * constructor registers itself with the view.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.ForgetContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class ForgetPresenter implements ForgetContract.Presenter {

    private final UserDomain mDomain;

    private final ForgetContract.View mView;

    public ForgetPresenter(UserDomain mDomain, ForgetContract.View mView) {
        this.mDomain = mDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void getCode() {
        String phone = mView.provideUserName();
        // With a non-empty phone the countdown starts before the request, so it runs whatever the
        // server replies. Both reply statuses show the server message.
        if (!"".equals(phone)) {
            mView.startCountDown();
            mDomain.getCode(phone, new OnHttpCallback() {
                @Override
                public void onSuccess(Object t) {
                    DataResult entity = (DataResult) t;
                    if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                        mView.showToast(entity.message);
                    } else {
                        mView.showToast(entity.message);
                    }
                }
            });
        } else {
            mView.showToast("请输入手机号");
        }
    }

    @Override
    public void forget() {
        final String userName = mView.provideUserName();
        final String password = mView.providePassword();
        final String inviteCode = mView.provideInviteCode();
        // A password of "-1" from the view ends the call with no toast and no request.
        if ("-1".equals(password)) {
            return;
        }
        // Checks run in order and stop at the first failure: empty fields, empty code, a phone
        // length other than 11, a password length outside 6 to 18. For example, a 5-character
        // password with an 11-character phone fails only the last check.
        if ("".equals(userName)
                || "".equals(password)) {
            mView.showToast("用户名或密码不可以为空");
            return;
        }

        if ("".equals(inviteCode)) {
            mView.showToast("验证码不可以为空");
            return;
        }

        if (userName.length() != 11) {
            mView.showToast("请输入正确的手机号");
            return;
        }

        if (password.length() < 6 || password.length() > 18) {
            mView.showToast("密码长度有问题");
            return;
        }

        mDomain.forget(userName, password, inviteCode, new OnHttpCallback() {
            @Override
            public void onSuccess(Object t) {
                DataResult entity = (DataResult) t;
                // Only a success status calls forgetSuccess; otherwise the server message is
                // shown.
                if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                    mView.forgetSuccess(entity.message);
                } else {
                    mView.showToast(entity.message);
                }
            }
        });
    }
}
