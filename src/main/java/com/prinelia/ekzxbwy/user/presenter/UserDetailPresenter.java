/*
 * Loads, edits and submits company details, and creates an order. Server data is copied into the
 * shared BusinessOrderBean singleton, which other screens read for the order. start triggers
 * getUserINFO. updateUserINFO validates the view's fields before calling
 * UserDomain.updateCompanyINFO. getOrderForm stores the returned order number as orderId.
 * Callbacks check mView.isActive in getUserINFO and updateUserINFO before they touch the view or
 * the bean. In getOrderForm, dismissLoadingView runs first, before any other check.
 */
package com.prinelia.ekzxbwy.user.presenter;

import android.support.annotation.NonNull;

import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.UserDetailContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;

public class UserDetailPresenter implements UserDetailContract.Presenter{

    private final UserDomain mUserDomain;
    private final UserDetailContract.View mView;

    public UserDetailPresenter(@NonNull UserDomain mUserDomain, @NonNull UserDetailContract.View mView) {
        this.mUserDomain = mUserDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        getUserINFO();
    }

    @Override
    public boolean isExistUserDetailINFO() {
        return false;
    }

    @Override
    public void getUserINFO() {
        mUserDomain.getCompanyINFO(entity -> {
            if (mView.isActive()){
                if (entity.status == DataStatusCollect.STATUS_SUCCESS && entity.totalcount == 0){
                    BusinessOrderBean.getInstance().companyName = entity.detailinfo.getString("companyName");
                    BusinessOrderBean.getInstance().contactsName = entity.detailinfo.getString("contacts");
                    BusinessOrderBean.getInstance().contactsPhone = entity.detailinfo.getString("phone");
                    BusinessOrderBean.getInstance().scaleId = entity.detailinfo.getString("scale");
                    BusinessOrderBean.getInstance().address = entity.detailinfo.getString("address");
                    BusinessOrderBean.getInstance().demand = entity.detailinfo.getString("requirement");
                }
                mView.getUserComplete(entity);
            }
        });
    }

    @Override
    public void getOrderForm() {
        // The loading view is dismissed before the null check, so a null result still clears the
        // spinner but leaves the user with no message.
        mView.showLoadingView();
        mUserDomain.createOrder(entity -> {
            mView.dismissLoadingView();
            if (entity != null){
                if (entity.status == DataStatusCollect.STATUS_SUCCESS){
                    // The orderNum field from the response becomes the bean's orderId, and the
                    // full detailinfo is handed to the view.
                    BusinessOrderBean.getInstance().orderId = entity.detailinfo.getString("orderNum");
                    mView.processOrderComplete(entity.detailinfo);
                }else {
                    mView.showToast(entity.message);
                }
            }
        });
    }

    @Override
    public void updateUserINFO() {
        final String mCompanyName = mView.provideCompanyName();
        final String mContactsName = mView.provideContactsName();
        final String mContactsPhone = mView.provideContactsPhone();
        final String mScaleId = mView.provideScaleId();
        final String mAddress = mView.provideAddress();
        final String mDemand = mView.provideDemand();
        // replaceAll removes only ASCII spaces, so "  " counts as empty. A field holding only a
        // tab does not. Fields are checked in a fixed order, and only the first missing one is
        // reported; demand is never checked, so it may be empty.
        if (mCompanyName.replaceAll(" ", "").isEmpty()){
            mView.showToast("请输入企业名称");
        }else if (mContactsName.replaceAll(" ", "").isEmpty()) {
                mView.showToast("请输入联系人姓名");
        }else if (mContactsPhone.replaceAll(" ", "").isEmpty()) {
                mView.showToast("请输入联系电话");
        }else if (mScaleId.replaceAll(" ", "").isEmpty()) {
            mView.showToast("请选择公司规模");
        }else if (mAddress.replaceAll(" ", "").isEmpty()){
            mView.showToast("请填写公司地址");
        }else {
            // The loading view is shown only once every required field has passed validation.
            mView.showLoadingView();
            mUserDomain.updateCompanyINFO(mCompanyName, mContactsName, mContactsPhone, mScaleId, mAddress, mDemand, entity -> {
                mView.dismissLoadingView();
                if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                    if (mView.isActive()){
                        // The update response names the company field "name", while getUserINFO
                        // reads "companyName" from its response. The bean is refreshed only while
                        // the view is active, but the loading view is dismissed either way.
                        BusinessOrderBean.getInstance().companyName = entity.detailinfo.getString("name");
                        BusinessOrderBean.getInstance().contactsName = entity.detailinfo.getString("contacts");
                        BusinessOrderBean.getInstance().contactsPhone = entity.detailinfo.getString("phone");
                        BusinessOrderBean.getInstance().scaleId = entity.detailinfo.getString("scale");
                        BusinessOrderBean.getInstance().address = entity.detailinfo.getString("address");
                        BusinessOrderBean.getInstance().demand = entity.detailinfo.getString("requirement");
                        mView.addUserComplete(entity.message);
                    }
                } else {
                    mView.showToast(entity.message);
                }
            });
        }
    }
}
