/*
 * Shows one order's details from a DataResult passed in an Intent: a status header, a progress
 * timeline, a table of order rows, and pay and cancel actions. showClass stores the result under
 * the "result" key, and onInitParams reads it back and, on a success status, builds mItems from
 * detailinfo. initView reads both result and mItems, so they must be set before it runs from
 * onCreate. The "type" field of detailinfo picks the header and timeline. result.items fills the
 * timeline dates, and the buttons lead to PayActivity or to a confirm dialog that posts an order
 * operation and then closes the screen.
 */
package com.prinelia.ekzxbwy.order.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.cell.PayTableCell;
import com.prinelia.ekzxbwy.business.presentation.PayActivity;
import com.prinelia.ekzxbwy.domain.BusinessDomain;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.list.DataListView;
import com.prinelia.widget.scrolllist.NoScrollListView;
import com.orhanobut.dialogplus.DialogPlus;

public class OrderDetailsActivity extends EkzBaseParamActivity {

    /**
     * Holds the activity so the click listeners below can use it, since inside an anonymous
     * listener `this` is the listener.
     */
    Context context;

    private ImageView mOrderIcon;
    private TextView mTitlePlan;
    private TextView mTitleHint;
    private ImageView mImageOrderPlan;
    private LinearLayout mOrderPlan;
    private LinearLayout mOrderTime;

    /**
     * Order data received through the Intent: detailinfo carries the order fields, and items holds
     * one entry per timeline step reached.
     */
    DataResult result;
    /**
     * Rows for the payment table, built from detailinfo in onInitParams; they stay unset when the
     * result status is not success.
     */
    protected DataItemArray mItems;
    private NoScrollListView mOrderTable;

    private TextView mTextPay;
    private TextView mTextCancel;

    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_details);
        setTitle(getStrings(R.string.title_order_details));

        context = this;
        initView();
    }

    private void initView() {
        mOrderIcon = (ImageView) findViewById(R.id.iv_order_icon);
        mTitlePlan = (TextView) findViewById(R.id.tv_title_plan);
        mTitleHint = (TextView) findViewById(R.id.tv_title_hint);
        mImageOrderPlan = (ImageView) findViewById(R.id.iv_order_plan);
        mOrderPlan = (LinearLayout) findViewById(R.id.llyt_order_plan);
        mOrderTime = (LinearLayout) findViewById(R.id.llyt_order_time);
        // Types not matched by any case keep the layout's default icon, texts and timeline image.
        switch (result.detailinfo.getString("type")) {
            case "0":
                //未支付
                mOrderIcon.setImageResource(R.drawable.ic_order_payment);
                mTitlePlan.setText("订单等待付款");
                mTitlePlan.setTextColor(0xFFDF5D1D);
                mTitleHint.setText("小白无忧专家全程为您服务");
                mImageOrderPlan.setImageResource(R.drawable.time_shaft_01);
                break;
            case "1":
            case "22":
                //已付款 等待安排
                mOrderIcon.setImageResource(R.drawable.ic_order_arranged);
                mTitlePlan.setText("订单等待安排");
                mTitlePlan.setTextColor(0xFF31B175);
                mTitleHint.setText("小白无忧专家全程为您服务");
                mImageOrderPlan.setImageResource(R.drawable.time_shaft_02);
                break;
            case "3":
            case "21":
            case "23":
            case "4":
            case "41":
            case "43":
            case "11":
            case "12":
                //订单正在处理
                mOrderIcon.setImageResource(R.drawable.ic_order_dispose);
                mTitlePlan.setText("订单正在处理");
                mTitlePlan.setTextColor(0xFF31B175);
                mTitleHint.setText("小白无忧专家全程为您服务");
                mImageOrderPlan.setImageResource(R.drawable.time_shaft_03);
                break;
            case "5":
                //已经完成
                mOrderIcon.setImageResource(R.drawable.ic_order_finish);
                mTitlePlan.setText("订单已经完成");
                mTitlePlan.setTextColor(0xFF424242);
                mTitleHint.setText("小白无忧专家全程为您服务");
                mImageOrderPlan.setImageResource(R.drawable.time_shaft_04);
                break;
            case "6":
            case "16":
            case "17":
                //已经取消
                mOrderIcon.setImageResource(R.drawable.ic_order_cancel);
                mTitlePlan.setText("订单已经取消");
                mTitlePlan.setTextColor(0xFFB5B5B5);
                mTitleHint.setText("小白无忧专家全程为您服务");
                // For a cancelled order the number of steps in result.items picks the timeline
                // shape. For example, with four plan labels and two items, label 1 gets the
                // cancelled text, labels 2 and 3 are hidden, and label 0 keeps its layout text.
                if (result.items.size() == 2) {
                    mImageOrderPlan.setImageResource(R.drawable.time_shaft_05);
                    // Starts at 1 so the first label is never changed; every later label is
                    // assumed to be a TextView.
                    for (int i = 1; i < mOrderPlan.getChildCount(); i++) {
                        if (i == 1) {
                            TextView mTvOrderPlan = (TextView) mOrderPlan.getChildAt(i);
                            mTvOrderPlan.setText("订单已取消");
                        } else {
                            mOrderPlan.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (result.items.size() == 3) {
                    // With three steps, label 2 becomes the refunding text and every later label
                    // is hidden. Labels 0 and 1 keep their layout text.
                    for (int i = 2; i < mOrderPlan.getChildCount(); i++) {
                        if (i == 2) {
                            TextView mTvOrderPlan = (TextView) mOrderPlan.getChildAt(i);
                            mTvOrderPlan.setText("退款中");
                        } else {
                            mOrderPlan.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                    }
                    mImageOrderPlan.setImageResource(R.drawable.time_shaft_06);
                } else {
                    // With any other count, label 2 reads as refunding and every label after it
                    // reads as refund succeeded. Nothing is hidden in this case.
                    for (int i = 2; i < mOrderPlan.getChildCount(); i++) {
                        TextView mTvOrderPlan = (TextView) mOrderPlan.getChildAt(i);
                        if (i == 2) {
                            mTvOrderPlan.setText("退款中");
                        } else {
                            mTvOrderPlan.setText("退款成功");
                        }
                    }
                    mImageOrderPlan.setImageResource(R.drawable.time_shaft_04);
                }
                break;
        }

        // Marks reached steps: only the first min(items.size(), plan label count) labels are
        // recoloured and dated. mOrderTime must have at least as many children as mOrderPlan, or
        // getChildAt returns null here.
        for (int i = 0; i < result.items.size(); i++) {
            if (i < mOrderPlan.getChildCount()) {
                TextView mTvOrderPlan = (TextView) mOrderPlan.getChildAt(i);
                mTvOrderPlan.setTextColor(0xFF424242);
                TextView mTvOrderTime = (TextView) mOrderTime.getChildAt(i);
                // Drops the first five characters of createTime before showing it. A value shorter
                // than five characters makes substring throw.
                mTvOrderTime.setText(result.items.getItem(i).getString("createTime").substring(5));
            }
        }

        mOrderTable=(NoScrollListView)findViewById(R.id.mListOrderTable);
        // PayTableCell gets mItems as it stands, so it is unset when onInitParams saw a failed
        // status.
        mOrderTable.setAdapter(new PayTableCell(this,mItems));

        mTextPay=(TextView)findViewById(R.id.mTextPay);
        mTextCancel=(TextView)findViewById(R.id.mTextCancel);

        mLinearLayout=(LinearLayout)findViewById(R.id.mLinearLayout);

        // For type "1" only the cancel action stays usable, because the pay button is hidden.
        if(result.detailinfo.getString("type").equals("1")){
            mTextPay.setVisibility(View.GONE);
        }

        // mLinearLayout stays visible only for types "0" and "1" and is hidden for every other
        // type.
        if(!result.detailinfo.getString("type").equals("0")&&!result.detailinfo.getString("type").equals("1")){
            mLinearLayout.setVisibility(View.GONE);
        }

        mTextPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,PayActivity.class);
                // Passes the whole detailinfo under "item" for PayActivity to read.
                intent.putExtra("item", result.detailinfo);
                startActivity(intent);

            }
        });

        mTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog's holder view must contain mBtnCancel and mBtnConfirm, or
                // findViewById returns null and the listener calls fail.
                final DialogPlus dialogPlus=(new DialogPlusManager(context)).getConfirmDialogPlus(false);
                dialogPlus.getHolderView().findViewById(R.id.mBtnCancel).setOnClickListener(view -> {
                    dialogPlus.dismiss();
                });
                dialogPlus.getHolderView().findViewById(R.id.mBtnConfirm).setOnClickListener(view -> {
                    BusinessDomain businessDomain =new BusinessDomain();
                    // Sends operation code "0" when the type is "0" and "1" for any other type.
                    // Either way the callback finishes this activity.
                    if ( result.detailinfo.getString("type").equals("0")){
                        businessDomain.loadOperationOnOrderINFO(result.detailinfo.getString("id"),"0",o-> finish());
                    }else{
                        businessDomain.loadOperationOnOrderINFO(result.detailinfo.getString("id"),"1",o->finish());
                    }
                    // Dismisses the dialog right after the request is issued. finish() is left to
                    // the operation's callback.
                    dialogPlus.dismiss();
                });
                dialogPlus.show();
            }
        });

    }

    /**
     * Packs the result under "result", the same key that onInitParams reads. Only paramsActivity
     * and result are used to build the Intent.
     */
    public static void showClass(Activity paramsActivity, DataResult result, DataListView mListView) {
        Intent localIntent = new Intent(paramsActivity, OrderDetailsActivity.class);
        localIntent.putExtra("result", result);
        paramsActivity.startActivity(localIntent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        result = bundle.getParcelable("result");

        // On a failed status the user gets a toast, and mItems is not built.
        if (result.status != DataStatusCollect.STATUS_SUCCESS) {
            toast(R.string.toast_pay_error);
        } else {
            mItems= BusinessOrderBean.getInstance().getOrderArray(result.detailinfo);
        }

    }
}
