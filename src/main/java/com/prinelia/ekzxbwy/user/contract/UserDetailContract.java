/*
 * Connects the customer-detail form to its presenter. updateUserINFO collects company name,
 * address, scale id, demand and contact fields through the provide methods. getUserINFO and
 * getOrderForm answer asynchronously through getUserComplete and processOrderComplete, while the
 * loading view and isActive frame each request.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;

public interface UserDetailContract {
  interface View extends BaseView<Presenter> {
    /**
     * 企业名称
     *
     * @return name
     */
    String provideCompanyName();

    /**
     * 采购国家城市
     *
     * @return string
     */
    String provideAddress();

    /**
     * 企业规模
     *
     * @return string
     */
    String provideScaleId();

    /**
     * 采购需求
     *
     * @return string
     */
    String provideDemand();

    /**
     * 联系人
     *
     * @return string
     */
    String provideContactsName();

    /**
     * 联系人电话
     *
     * @return string
     */
    String provideContactsPhone();

    void showToast(String msg);

    void showLoadingView();

    void dismissLoadingView();

    /**
     * Lets the presenter skip callbacks once the view is gone.
     */
    boolean isActive();

    /**
     * Receives a single DataItem, unlike getUserComplete, which receives a whole DataResult.
     */
    void processOrderComplete(DataItem dataItem);

    void getUserComplete(DataResult result);
    void addUserComplete(String msg);
  }

  interface Presenter extends BasePresenter {
    void updateUserINFO();

    void getUserINFO();

    void getOrderForm();

    /**
     * Answers synchronously, unlike the other presenter calls, which report through view
     * callbacks.
     */
    boolean isExistUserDetailINFO();
  }
}
