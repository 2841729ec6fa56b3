/*
 * Shows the outcome of a payment: showClass packs the order item and an isSuccess flag,
 * onInitParams unpacks them and turns the item into rows through getDataArrayResult, and onCreate
 * fills the list and switches the icon, status and hint between success and failure. The back
 * button returns to MainActivity.
 */
package com.prinelia.ekzxbwy.business.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.cell.PayTableCell;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;

public class PayResultActivity extends EkzBaseParamActivity {

    protected TextView mTextStatus;
    protected TextView mTextHint;
    protected ImageView mImageStatus;
    protected ListView mListView;
    /**
     * Stays false unless the extra says otherwise; Bundle.getBoolean also yields false for a
     * missing key, so the failure layout is the default.
     */
    protected boolean isSuccess = false;
    protected DataItemArray mItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        setTitle(getStrings(R.string.title_pay_result));
        mImageStatus = (ImageView) findViewById(R.id.mImageStatus);
        mTextStatus = (TextView) findViewById(R.id.mTextStatus);
        mTextHint = (TextView) findViewById(R.id.mTextHint);
        mListView = (ListView) findViewById(R.id.mListView);
        // mItems is set by onInitParams and stays null when no usable item arrived.
        mListView.setAdapter(new PayTableCell(this, mItems));

        Button mBtnBackOrders = (Button) findViewById(R.id.mBtnBackOrders);
        mBtnBackOrders.setOnClickListener(v -> {
           backOrder();
        });


        if (isSuccess) {
            mImageStatus.setImageResource(R.drawable.image_pay_true);
            mTextStatus.setText("支付成功");
            mTextHint.setText(getStrings(R.string.txt_pay_result_success));
        } else {
            mImageStatus.setImageResource(R.drawable.image_pay_false);
            mTextStatus.setText("支付失败");
            mTextHint.setText(getStrings(R.string.txt_pay_result_failure));
        }
    }

    /**
     * Starts MainActivity with a "pay" extra and finishes this screen so it leaves the back stack.
     */
    public void backOrder(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pay","pay");
        startActivity(intent);
        finish();
    }

    public static void showClass(Activity paramsActivity, DataItem items, boolean isSuccess) {
        Intent intent = new Intent(paramsActivity, PayResultActivity.class);
        intent.putExtra("item", items);
        intent.putExtra("isSuccess", isSuccess);
        paramsActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        DataItem item = bundle.getParcelable("item");
        isSuccess = bundle.getBoolean("isSuccess");
        // An absent or empty item only raises a toast; the status layout still follows isSuccess.
        if (item == null || item.size() == 0) {
            toast(R.string.toast_pay_error);
        } else {
            // The result table is built with getDataArrayResult, whereas PayActivity builds its
            // rows with getDataArray.
            mItems = BusinessOrderBean.getInstance().getDataArrayResult(item);
        }
    }

}
