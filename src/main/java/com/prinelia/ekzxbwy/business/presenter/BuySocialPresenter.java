/*
 * Collects the inputs of a social insurance purchase into the shared BusinessOrderBean singleton
 * and submits them. processTime stores the start month and an inclusive count of service months.
 * processBusiness parses the social base and fund numbers from the view, sends the singleton's
 * parameters and hands a successful result to the view. The submission therefore uses whatever
 * service months the last processTime call left.
 */
package com.prinelia.ekzxbwy.business.presenter;

import android.support.annotation.NonNull;

import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.bean.TimeBean;
import com.prinelia.ekzxbwy.business.contract.ProcessBusinessContract;
import com.prinelia.ekzxbwy.domain.BusinessDomain;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class BuySocialPresenter implements ProcessBusinessContract.Presenter {
    private final BusinessDomain mDomain;

    private final ProcessBusinessContract.View mView;

    public BuySocialPresenter(@NonNull BusinessDomain mBusinessDomain, @NonNull ProcessBusinessContract.View mView) {
        this.mDomain = mBusinessDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    /**
     * Nothing is loaded at start. Work begins only when the view calls processBusiness or
     * processTime.
     */
    @Override
    public void start() {

    }

    /**
     * 提交业务
     */
    @Override
    public void processBusiness() {
        // Integer.parseInt throws NumberFormatException for empty, null or non-numeric text, and
        // that stops the submit with a toast. If only the fund number fails, socialNumber has
        // already been written.
        try {
            BusinessOrderBean.getInstance().socialNumber = Integer.parseInt(mView.provideSocialNumber());//基数
            BusinessOrderBean.getInstance().fundNumber = Integer.parseInt(mView.provideFundNumber());//公积金
        } catch (NumberFormatException e) {
            if (mView.isActive())
                mView.showToast("请输入正确的基数");
            return;
        }
        mDomain.processSocialBusinessOrder(BusinessOrderBean.getInstance().getParams(), new OnHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                DataResult entity = (DataResult) obj;
                if (!mView.isActive())
                    return;
                if (entity == null)
                    return;
                if (entity.status != DataStatusCollect.STATUS_SUCCESS) {
                    mView.showToast(entity.message);
                    return;
                }
                mView.processComplete(entity);
            }
        });
    }

    /**
     * 处理起始时间
     */
    @Override
    public void processTime(TimeBean startTime, TimeBean endTime) {
        // The start year and month are stored before the range is checked, so they change even
        // when the range is rejected.
        BusinessOrderBean.getInstance().startYear = startTime.year;
        BusinessOrderBean.getInstance().startMonth = startTime.month;
        int month = 0;//月数
        if (startTime.year - endTime.year == 0) {//同一年
            // Both end months count, so March to May gives 5 - 3 + 1 = 3, while an end month
            // before the start month gives zero or less.
            month = endTime.month - startTime.month + 1;
            // A zero or negative count is stored as 0 with a toast in both branches, so
            // serviceMonth never holds a negative value.
            if (month <= 0) {
                month = 0;
                mView.showToast("请选择正确的时间");
            }
            BusinessOrderBean.getInstance().serviceMonth = month;
        } else {
            // For different years each year between start and end adds 12 months, e.g. Nov to
            // Feb of the next year gives 12 * 1 - 11 + 2 + 1 = 4.
            month = 12 * (endTime.year - startTime.year) - startTime.month + endTime.month + 1;
            if (month <= 0) {
                month = 0;
                mView.showToast("请选择正确的时间");
            }
            BusinessOrderBean.getInstance().serviceMonth = month;
        }
    }
}
