/*
 * List cell for one order-history row: the repeater library inflates cell_order, bindView caches
 * the six text views, and bindData fills them from the cell's mDetail item. The order status picks
 * a label and a color, the amount is converted from hundredths to yuan, and the time text gains
 * the service month count for one business type. bindData writes to the fields that bindView sets,
 * so bindView has to run first.
 */
package com.prinelia.ekzxbwy.user.cell;

import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.library.widget.repeater.DataCell;

/**
 * 文件： OrderCell.java
 * 订单历史  Cell
 *
 */

public class OrderCell extends DataCell {

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_order;
    }

    private TextView mTextPay;
    private TextView mTextUserName;
    private TextView mTextIdCard;
    private TextView mTextPrice;
    private TextView mTextTime;
    private TextView mTextType;

    @Override
    public void bindView() {
        mTextPay      = (TextView) findViewById(R.id.mTextPay);
        mTextUserName = (TextView) findViewById(R.id.mTextUserName);
        mTextIdCard   = (TextView) findViewById(R.id.mTextIdCard);
        mTextPrice    = (TextView) findViewById(R.id.mTextPrice);
        mTextTime     = (TextView) findViewById(R.id.mTextTime);
        mTextType     = (TextView) findViewById(R.id.mTextType);
    }

    @Override
    public void bindData() {

        // A status outside 0 to 5 matches no case, so mTextPay keeps whatever text and color it
        // already held.
        switch (mDetail.getInt("status")) {
            case 0://立即支付
                mTextPay.setText("立即支付");
                mTextPay.setTextColor(0xFFFF6F00);
                break;
            case 1://等待办理
                mTextPay.setText("等待办理");
                mTextPay.setTextColor(0xFFFF6F00);
                break;
            case 2://办理成功
                mTextPay.setText("办理成功");
                mTextPay.setTextColor(0xFF99D47F);
                break;
            case 3://办理失败
                mTextPay.setText("办理失败");
                mTextPay.setTextColor(0xFFE51C23);
                break;
            case 4://申请退款
                mTextPay.setText("申请退款");
                mTextPay.setTextColor(0xFFFF9800);
                break;
            case 5://退款成功
                mTextPay.setText("退款成功");
                mTextPay.setTextColor(0xFFFF9800);
                break;

        }
        mTextType.setText(mDetail.getString("businessName"));//业务类型
        mTextUserName.setText(mDetail.getString("name"));
        mTextIdCard.setText(mDetail.getString("idCard"));
        // Divides as a double, so 12345 shows as 123.45元 and 100 shows as 1.0元, because
        // double-to-string keeps at least one decimal.
        String price = mDetail.getDouble("orderAmount") / 100 + "元";
        mTextPrice.setText(price);
        // Only the business name 社保业务 appends the service month count; calling equals on the
        // literal means a null name falls through to the plain time.
        String time = "社保业务".equals(mDetail.getString("businessName"))
                ? (mDetail.getString("time") + "   缴费月数 ：" + mDetail.getString("serviceMonth"))
                : mDetail.getString("time");
        mTextTime.setText(time);
    }
}
