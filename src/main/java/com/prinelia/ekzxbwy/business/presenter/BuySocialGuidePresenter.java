/*
 * Drives the social insurance purchase guide screen by sending two independent requests from
 * start: the city rules for the current order and the base insurance data for the view's city.
 * Both callbacks drop their result when the view is no longer active. Base data is written into
 * the BusinessBaseBean singleton and its minimum price is shown, while the guide result goes
 * straight to the view. The loading view shown in start is hidden by the base data callback and
 * not by the guide one.
 */
package com.prinelia.ekzxbwy.business.presenter;

import android.support.annotation.NonNull;

import com.prinelia.ekzxbwy.business.bean.BusinessBaseBean;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.contract.BuySocialGuideContract;
import com.prinelia.ekzxbwy.domain.BusinessDomain;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.base.BaseFragment;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class BuySocialGuidePresenter implements BuySocialGuideContract.Presenter {

    private final BusinessDomain mBusinessDomain;

    private final BuySocialGuideContract.View mView;

    /**
     * The constructor registers itself with the view, so creating the presenter is enough to wire
     * the two together.
     */
    public BuySocialGuidePresenter(@NonNull BusinessDomain mBusinessDomain, @NonNull BuySocialGuideContract.View mView) {
        this.mBusinessDomain = mBusinessDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        if (mView instanceof BaseFragment){
            BaseFragment fragment = (BaseFragment)mView;
            fragment.showLoadingView();
        }
        // Both requests start back to back without waiting on each other, so their callbacks may
        // arrive in either order.
        processGuideINFO();
        processBaseINFO();

    }

    /**
     * 加载和处理社保的基本信息
     * */
    @Override
    public void processBaseINFO() {
        // The city id is read from the view at call time, so calling this again after the city
        // changes loads that city's data.
        String cityCode = mView.provideCityId();
        mBusinessDomain.loadBusinessBaseINFO(cityCode, new OnHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                DataResult entity = (DataResult) obj;
                if (!mView.isActive())
                    return;
                if (entity == null)
                    return;
                // A non-zero status hides the loading view and shows the server message.
                if (entity.status != DataStatusCollect.STATUS_SUCCESS) {
                    if (mView instanceof BaseFragment){
                        BaseFragment fragment = (BaseFragment)mView;
                        fragment.dismissLoadingView();
                    }
                    mView.showToast(entity.message);
                    return;
                }
                processSocialPrice(entity);

            }
        });
    }

    /**
     * 设置社保的基本数据
     * */
    private void processSocialPrice(DataResult result){

        if (mView instanceof BaseFragment){
            BaseFragment fragment = (BaseFragment)mView;
            fragment.dismissLoadingView();
        }

        // The singleton is cleared and then refilled from detailinfo, and getMinPrice reads from
        // the refilled values.
        BusinessBaseBean.getInstance().clear();
        BusinessBaseBean.getInstance().setBaseDefault(result.detailinfo);

        String minPrice = BusinessBaseBean.getInstance().getMinPrice();//得到最低价钱
        mView.showBusinessBaseView(minPrice);
    }

    /**
     * 加载和处理城市规则
     * */
    @Override
    public void processGuideINFO() {
        // The order id comes from the shared BusinessOrderBean. While it still equals
        // LONG_DEFAULT, no guide request is sent.
        long id =  BusinessOrderBean.getInstance().id;
        if (id == BusinessOrderBean.LONG_DEFAULT)
            return;
        mBusinessDomain.loadGuideINFO(id, new OnHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                DataResult entity = (DataResult) obj;
                if (!mView.isActive())
                    return;
                if (entity == null)
                    return;
                // A failed status is dropped without any message, unlike in the base data request.
                if (entity.status != DataStatusCollect.STATUS_SUCCESS) {
                    return;
                }
                // The guide view is shown before the city list checks, so it appears even when no
                // open cities come back.
                mView.showGuideView(entity);

                // The open city view is shown only for a non-null, non-empty list whose first
                // entry is not null.
                if (entity.items == null){
                    return;
                }

                if (entity.items.size() == 0){
                    return;
                }

                if (entity.items.getItem(0) == null){
                    return;
                }

                mView.showOpenCityView(entity.items);

            }
        });
    }


}
