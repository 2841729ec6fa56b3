/*
 * Hosts one of four business forms under the given title and submits the order. The type extra
 * picks the form: parseTask attaches the fragment for type 0 to 3 into one layout slot, and only
 * type 0 gets a presenter built here. The pay presenter created in onCreate reaches this view
 * through setPresenter. Tapping the transaction button requires the agreement flag in the shared
 * order singleton, then opens a confirm dialog that calls createOrder. When the order returns,
 * processOrderComplete opens the payment screen with the first result item, and refreshPayNumber
 * shows the current order amount.
 */
package com.prinelia.ekzxbwy.business.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.contract.PayContract;
import com.prinelia.ekzxbwy.business.presentation.fragment.BuySocialFragment;
import com.prinelia.ekzxbwy.business.presentation.fragment.FillPaySocialFragment;
import com.prinelia.ekzxbwy.business.presentation.fragment.GeneralFragment;
import com.prinelia.ekzxbwy.business.presentation.fragment.UpdateUserFragment;
import com.prinelia.ekzxbwy.business.presenter.BuySocialPresenter;
import com.prinelia.ekzxbwy.business.presenter.PayPresenter;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.ekzxbwy.util.ActivityUtils;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.widget.dialog.loadingdialog.LoadingDialog;
import com.orhanobut.dialogplus.DialogPlus;

public class GeneralBusinessActivity extends EkzBaseParamActivity implements PayContract.View {
    /**
     * Stays -1 when the intent has no type; parseTask then reaches default and attaches nothing.
     */
    private int type = -1;
    private String title;
    protected Button mBtnTransaction;
    protected TextView mTextPayNumber;
    /**
     * Assigned only in setPresenter; the confirm handler below calls it, so it must be set before
     * that tap.
     */
    private PayContract.Presenter mPayPresenter;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_business);
        setTitle(title);
        // The new presenter is not stored here; mPayPresenter is filled only when setPresenter
        // receives it.
        new PayPresenter(Injection.providePayDomain(), this);
        mBtnTransaction = (Button) findViewById(R.id.mBtnTransaction);
        mTextPayNumber = (TextView) findViewById(R.id.mTextPayNumber);
        mLoadingDialog = LoadingDialog.create(this)
                .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        // Layouts without the transaction button get neither a fragment nor a click handler, since
        // parseTask runs only inside this check.
        if (null != mBtnTransaction) {
            parseTask();
            mBtnTransaction.setOnClickListener(view -> {
                // The flag is read from the shared order singleton at tap time, not cached, so any
                // change made before the tap counts.
                if (!BusinessOrderBean.getInstance().isAgreement) {
                    toast("同意协议后才可以办理哦");
                } else {
                    // 一键办理
                    DialogPlus dialogPlus = new DialogPlusManager(this).getConfirmDialogPlus(false);
                    dialogPlus.getHolderView().findViewById(R.id.mBtnCancel)
                            .setOnClickListener(cancelView -> dialogPlus.dismiss());
                    dialogPlus.getHolderView().findViewById(R.id.mBtnConfirm)
                            .setOnClickListener(confirmView -> {
                                // The order is requested before the dialog closes; the returned
                                // result is handled in processOrderComplete.
                                mPayPresenter.createOrder();
                                dialogPlus.dismiss();
                            });
                    dialogPlus.show();
                }
            });
        }
    }

    private void parseTask() {
        switch (type) {
            case 0:

                // Each case looks up the slot first, so after recreation the existing fragment is
                // reused rather than a second one being stacked.
                BuySocialFragment mBuySocialSecurityFragment = (BuySocialFragment) getSupportFragmentManager().findFragmentById(R.id.mFragmentLayout);
                if (mBuySocialSecurityFragment == null) {
                    mBuySocialSecurityFragment = BuySocialFragment.newInstance();
                    ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mBuySocialSecurityFragment, R.id.mFragmentLayout);
                }
                // Only this branch builds a presenter; cases 1 to 3 attach their fragment without
                // one.
                new BuySocialPresenter(Injection.provideBusinessDomain(), mBuySocialSecurityFragment);
                break;
            case 1:

                FillPaySocialFragment mFillPaySocialSecurityFragment = (FillPaySocialFragment) getSupportFragmentManager().findFragmentById(R.id.mFragmentLayout);
                if (mFillPaySocialSecurityFragment == null) {
                    mFillPaySocialSecurityFragment = FillPaySocialFragment.newInstance();
                    ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFillPaySocialSecurityFragment, R.id.mFragmentLayout);
                }
                break;
            case 2:

                UpdateUserFragment mUpdateUserFragment = (UpdateUserFragment) getSupportFragmentManager().findFragmentById(R.id.mFragmentLayout);
                if (mUpdateUserFragment == null) {
                    mUpdateUserFragment = UpdateUserFragment.newInstance();
                    ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mUpdateUserFragment, R.id.mFragmentLayout);
                }
                break;
            case 3:
                GeneralFragment mGeneralFragment = (GeneralFragment) getSupportFragmentManager().findFragmentById(R.id.mFragmentLayout);
                if (mGeneralFragment == null) {
                    mGeneralFragment = GeneralFragment.newInstance();
                    ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mGeneralFragment, R.id.mFragmentLayout);
                }
                break;
            // Any other type, including the -1 default, leaves the slot empty.
            default:
                break;
        }
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        type = bundle.getInt("type", -1);
        // No default is given, so title is null when the extra is absent, unlike type, which falls
        // back to -1.
        title = bundle.getString("title");
    }

    @Override
    public void setPresenter(PayContract.Presenter presenter) {
        mPayPresenter = presenter;
    }

    public static void showClass(Activity paramsActivity, int type, String title) {
        Intent openGeneralBusinessIntent = new Intent(paramsActivity,
                GeneralBusinessActivity.class);
        openGeneralBusinessIntent.putExtra("type", type);
        openGeneralBusinessIntent.putExtra("title", title);
        paramsActivity.startActivity(openGeneralBusinessIntent);
    }

    @Override
    public void processOrderComplete(DataResult result) {
        // Assumes the result holds at least one item and passes only the first to the payment
        // screen.
        PayActivity.showClass(this, result.items.getItem(0));
    }

    @Override
    public void processPaySuccess() {

    }

    @Override
    public void processPayError() {

    }

    @Override
    public void showLoadingView() {
        // The null check covers calls that arrive before onCreate has built the dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    public void refreshPayNumber() {
        // The text is the default string form of orderAmount from the shared order with 元
        // appended; no rounding or number formatting is applied.
        String price = String.valueOf(BusinessOrderBean.getInstance().orderAmount) + "元";
        mTextPayNumber.setText(price);
    }
}
