/*
 * Loads the handling instructions for a business and its category details, keyed by codes read
 * from the shared BusinessOrderBean singleton. start shows the loading view and requests the
 * instructions. The details request is made only when the view calls loadBusinessDetailsINFO. Each
 * callback hides the loading view before checking that the view is active, then shows either the
 * server message or the result.
 */
package com.prinelia.ekzxbwy.business.presenter;

import android.support.annotation.NonNull;

import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.contract.GeneralBusinessGuideContract;
import com.prinelia.ekzxbwy.domain.BusinessDomain;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.base.BaseFragment;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

/**
 * 描述: 如何操作的逻辑处理层
 */
public class GeneralGuidePresenter implements GeneralBusinessGuideContract.Presenter {

    // 业务模块
    protected final BusinessDomain domain;
    // 操作UI
    protected final GeneralBusinessGuideContract.View mView;

    public GeneralGuidePresenter(@NonNull BusinessDomain domain, @NonNull GeneralBusinessGuideContract.View view) {
        this.domain = domain;
        mView = view;
        // Registers with the view during construction, so the view holds this presenter as soon as
        // it is built.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

        if (mView instanceof BaseFragment){
            BaseFragment fragment = (BaseFragment)mView;
            fragment.showLoadingView();
        }
        loadBusinessINFO();
    }

    /**
     * 业务办理说明
     */
    @Override
    public void loadBusinessINFO() {
        String code = BusinessOrderBean.getInstance().businessCode;
        // An empty business code skips the request and hides the loading view shown in start.
        if (code.equals("")) {
            if (mView instanceof BaseFragment){
                BaseFragment fragment = (BaseFragment)mView;
                fragment.dismissLoadingView();
            }
            return;
        }
        // The code is read from the singleton on each call, so it reflects whatever the order
        // holds at that moment.
        domain.loadBusinessINFO(code, new OnHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                DataResult entity = (DataResult) obj;
                // The loading view is hidden before the active check, so it is cleared even if the
                // view has gone inactive.
                if (mView instanceof BaseFragment){
                    BaseFragment fragment = (BaseFragment)mView;
                    fragment.dismissLoadingView();
                }
                if (!mView.isActive())
                    return;
                // A null item list is treated like a failed status, so the server message is shown
                // and the result is not passed on.
                if (entity.items == null || entity.status != DataStatusCollect.STATUS_SUCCESS) {
                    mView.showToast(entity.message);
                    return;
                }
                mView.showBusinessINFO(entity);
            }
        });
    }

    @Override
    public void loadBusinessDetailsINFO() {
        // Uses the category code rather than the business code. An empty code returns without a
        // request and without touching the loading view.
        String code = BusinessOrderBean.getInstance().businessCategoryCode;
        if (code.equals(""))
            return;
        // No loading view is shown by this method, but the callback still hides one, such as one
        // left over from start.
        domain.loadBusinessDetailsINFO(code, new OnHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                DataResult entity = (DataResult) obj;
                if (mView instanceof BaseFragment){
                    BaseFragment fragment = (BaseFragment)mView;
                    fragment.dismissLoadingView();
                }
                if (!mView.isActive())
                    return;
                if (entity.items == null || entity.status != DataStatusCollect.STATUS_SUCCESS) {
                    mView.showToast(entity.message);
                    return;
                }
                mView.showBusinessDetailsINFO(entity);
            }
        });
    }
}
