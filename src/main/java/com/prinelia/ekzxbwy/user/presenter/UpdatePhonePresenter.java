/*
 * Handles changing the account's phone number. getCode requests a verification code for the new
 * number. update sends the old number, password, new number and code to UserDomain.updatePhone.
 * Both operations report the server message to the view.
 * The constructor registers this presenter with the view.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.UpdatePhoneContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;

public class UpdatePhonePresenter implements UpdatePhoneContract.Presenter{

    private final UserDomain mDomain;
    private final UpdatePhoneContract.View mView;

    public UpdatePhonePresenter(UserDomain mDomain, UpdatePhoneContract.View mView) {
        this.mDomain = mDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getCode() {
        String phone = mView.providePhoneNew();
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
        String phoneOld = mView.providePhoneOld();
        String psd = mView.providePsd();
        String phoneNew = mView.providePhoneNew();
        String inviteCode = mView.provideInviteCode();
        mDomain.updatePhone(phoneOld, psd, phoneNew, inviteCode, entity -> {
            if (entity.status == DataStatusCollect.STATUS_SUCCESS){
                mView.updateSuccess(entity.message);
            }else {
                mView.showToast(entity.message);
            }
        });
    }
}
