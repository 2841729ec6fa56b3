/*
 * Collects a phone number, password and invite code from the registration view, checks them
 * locally, and passes them to UserDomain. Only then are the verification code request or the
 * account registration sent. Both callbacks send the server's
 * message back to the view. The constructor registers itself with the view, so the view can call
 * getCode and register.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.RegisterContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.util.StringUtils;

public class RegisterPresenter implements RegisterContract.Presenter{

    private final UserDomain mDomain;
    private final RegisterContract.View mView;

    public RegisterPresenter(UserDomain mDomain, RegisterContract.View mView) {
        this.mDomain = mDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getCode() {
        String userName = mView.provideUserName();
        if ("".equals(userName)){
            mView.showToast("请输入手机号");
            return;
        }
        if (! StringUtils.checkMobile(userName)){
            mView.showToast("请输入正确的手机号");
            return;
        }
        mView.startCountDown();
        mDomain.getCode(userName, entity -> {
            if (entity.status == DataStatusCollect.STATUS_SUCCESS){
                mView.showToast(entity.message);
            }else {
                mView.showToast(entity.message);
            }
        });

    }

    @Override
    public void register() {
        String phone = mView.provideUserName();
        String password = mView.providePassword();
        String inviteCode = mView.provideInviteCode();
        // A password of "-1" from the view ends the call with no toast and no request.
        if ("-1".equals(password)){
            return;
        }
        if ("".equals(phone) || "".equals(password)){
            mView.showToast("用户名或密码不可以为空");
            return;
        }
        if ("".equals(inviteCode)){
            mView.showToast("验证码不可以为空");
            return;
        }
        if(! StringUtils.checkMobile(phone)){
            mView.showToast("请输入正确的手机号");
            return;
        }
        // The bounds are inclusive: 6 to 18 characters pass, so a 5-character password is rejected
        // and an 18-character one is accepted.
        if (password.length() < 6 || password.length() > 18){
            mView.showToast("密码长度有问题");
            return;
        }
        mDomain.register(phone, password, inviteCode, entity -> {
            // Status 0 goes to registerSuccess with the server message. Any other status only
            // shows that message.
            if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                mView.registerSuccess(entity.message);
            } else {
                mView.showToast(entity.message);
            }
        });
    }
}
