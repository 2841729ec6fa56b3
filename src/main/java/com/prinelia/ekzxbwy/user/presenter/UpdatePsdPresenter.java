/*
 * Handles a password change. getCode sends a verification code to the phone number stored in
 * UserSharePreferences, not to one typed into the view. update sends the old password, new
 * password and code to UserDomain.updatePas. The server
 * message reaches the view as a toast or through updateSuccess.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.contract.UpdatePsdContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;

public class UpdatePsdPresenter implements UpdatePsdContract.Presenter{

    private final UserDomain mDomain;
    private final UpdatePsdContract.View mView;

    public UpdatePsdPresenter(UserDomain mDomain, UpdatePsdContract.View mView) {
        this.mDomain = mDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }


    @Override
    public void getCode() {
        // An empty stored phone shows a toast and stops before the countdown starts, so no request
        // is made.
        String phone = UserSharePreferences.getPhone();
        if ("".equals(phone)){
            mView.showToast("请输入手机号");
            return;
        }
        mView.startCountDown();
        mDomain.getCode(phone, entity -> {
            if (entity.status == DataStatusCollect.STATUS_SUCCESS){
                mView.showToast(entity.message);
            }else {
                mView.showToast(entity.message);
            }
        });
    }

    @Override
    public void update() {
        String psdOld = mView.providePasswordOld();
        String psdNew = mView.providePasswordNew();
        String inviteCode = mView.provideInviteCode();
        mDomain.updatePas(psdOld, psdNew, inviteCode, entity -> {
            if (entity.status == DataStatusCollect.STATUS_SUCCESS){
                mView.updateSuccess(entity.message);
            }else {
                mView.showToast(entity.message);
            }
        });
    }
}
