/*
 * Payment screen: onInitParams reads the order DataItem from the "item" extra and expands it into
 * table rows through BusinessOrderBean, onCreate builds a PayPresenter around this view, and
 * initView wires the widgets. Tapping the WAY_ALIPAY or WAY_TENCENT row picks payWay, the pay
 * button hands it to the presenter, and the success or failure callback opens PayResultActivity
 * with the same item. The presenter reaches this class only through setPresenter.
 */
package com.prinelia.ekzxbwy.business.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.cell.PayTableCell;
import com.prinelia.ekzxbwy.business.contract.PayContract;
import com.prinelia.ekzxbwy.business.presenter.PayPresenter;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.widget.dialog.loadingdialog.LoadingDialog;

public class PayActivity extends EkzBaseParamActivity implements PayContract.View {

    /**
     * Values passed to PayContract.Presenter.pay; payWay starts at WAY_ALIPAY, so paying without
     * tapping a row sends 0.
     */
    public static final int WAY_ALIPAY = 0;
    public static final int WAY_TENCENT = 1;
    private DataItem item;
    private LoadingDialog mLoadingDialog;
    /**
     * Assigned only in setPresenter; the PayPresenter built in onCreate is not kept here.
     */
    private PayContract.Presenter mPresenter;
    private int payWay = WAY_ALIPAY;

    protected Button mBtnPay;
    protected LinearLayout mLayoutAlipay;
    protected ListView mListPayTable;
    protected LinearLayout mLayoutTencent;
    protected CheckBox mCheckAlipay;
    protected CheckBox mCheckTencent;
    protected TextView mTextPrice;
    protected DataItemArray mItems;

    @Override
    protected void onInitParams(Bundle bundle) {
        item = bundle.getParcelable("item");
        // An absent or empty item only raises a toast and leaves mItems null, which initView still
        // hands to PayTableCell.
        if (item == null || item.size() == 0) {
            toast(R.string.toast_pay_error);
        } else {
            mItems = BusinessOrderBean.getInstance().getDataArray(item);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle(getStrings(R.string.title_pay));
        new PayPresenter(Injection.providePayDomain(), this);
        initView();
    }

    public static void showClass(Activity paramsActivity, DataItem items) {
        Intent intent = new Intent(paramsActivity, PayActivity.class);
        intent.putExtra("item", items);
        paramsActivity.startActivity(intent);
    }

    /**
     * Opens the screen without putting an "item" extra, unlike the overload above.
     */
    public static void showClass(Activity paramsActivity) {
        Intent intent = new Intent(paramsActivity, PayActivity.class);
        paramsActivity.startActivity(intent);
    }

    private void initView() {
        mBtnPay = (Button) findViewById(R.id.mBtnPay);
        mLayoutAlipay = (LinearLayout) findViewById(R.id.mLayoutAlipay);
        mListPayTable = (ListView) findViewById(R.id.mListPayTable);
        mLayoutTencent = (LinearLayout) findViewById(R.id.mLayoutTencent);
        mCheckAlipay = (CheckBox) findViewById(R.id.mCheckAlipay);
        mCheckTencent = (CheckBox) findViewById(R.id.mCheckTencent);
        mTextPrice = (TextView) findViewById(R.id.mTextPrice);
        // Total is stored in cents
        if (item != null) {
            // getDouble returns a double, so the division keeps fractions: a total of 12345 shows
            // as 123.45元.
            mTextPrice.setText(item.getDouble("total") / 100 + "元");
        }
        mLoadingDialog = LoadingDialog.create(this)
                .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        // The two rows act as a radio pair: each click checks its own box, clears the other and
        // records the matching way.
        mLayoutAlipay.setOnClickListener(v -> {
            mCheckAlipay.setChecked(true);
            mCheckTencent.setChecked(false);
            payWay = WAY_ALIPAY;
        });
        mLayoutTencent.setOnClickListener(v -> {
            mCheckAlipay.setChecked(false);
            mCheckTencent.setChecked(true);
            payWay = WAY_TENCENT;
        });
        // Reads payWay at click time, so the last row tapped decides the payment way.
        mBtnPay.setOnClickListener(v -> {
            mPresenter.pay(payWay);
        });

        // Rows come from mItems, filled by onInitParams from the order item.
        mListPayTable.setAdapter(new PayTableCell(this, mItems));
    }

    @Override
    public void showLoadingView() {
        // The null check covers calls arriving before initView has created the dialog.
        if (mLoadingDialog != null)
            mLoadingDialog.show();

    }

    @Override
    public void dismissLoadingView() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();

    }

    @Override
    public void setPresenter(PayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Deprecated
    @Override
    public void processOrderComplete(DataResult result) {

    }



    @Override
    public void processPaySuccess() {
        // Forwards the same order item so the result page can rebuild the table; the boolean picks
        // the success layout.
        PayResultActivity.showClass(this,item,true);
    }

    @Override
    public void processPayError() {
        PayResultActivity.showClass(this,item,false);
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }
}
