/*
 * Payment contract: the presenter creates orders and pays by an int way, which PayActivity fills
 * from its WAY_ALIPAY or WAY_TENCENT constants, while the view toggles a loading indicator and
 * receives success or failure outcomes.
 */
package com.prinelia.ekzxbwy.business.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataResult;

public interface PayContract {

    interface View extends BaseView<Presenter>{

        void showLoadingView();

        void dismissLoadingView();

        void processOrderComplete(DataResult result);

        void processPaySuccess();

        void processPayError();

        void showToast(String msg);
    }

    interface Presenter extends BasePresenter{

        void createOrder();

        void pay(int way);
    }
}
