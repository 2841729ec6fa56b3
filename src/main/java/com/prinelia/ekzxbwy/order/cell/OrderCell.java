/*
 * Renders one order as a list cell. bindView looks up the child views once, and bindData fills
 * them from the mDetail record. bindData maps statusCode to a coloured status label and shows the
 * pay and cancel actions only for codes 0 and 1. Pay opens PayActivity with the whole record.
 * Cancel asks for confirmation, then sends operation "0" or "1" for the order id and reloads the
 * list when the response arrives.
 */
package com.prinelia.ekzxbwy.order.cell;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.presentation.PayActivity;
import com.prinelia.ekzxbwy.domain.BusinessDomain;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.prinelia.library.widget.CircleImageView;
import com.prinelia.library.widget.repeater.DataCell;
import com.orhanobut.dialogplus.DialogPlus;

/**
 * View:订单
 */
public class OrderCell extends DataCell
{
    /**
     * Set in bindView and read by bindData and the click handlers, so they stay null until
     * bindView has run.
     */
    private TextView mTextCompanyName,mTextOrderState,mTextBusiness,mTextTime,mTextPrice,mTextPay,mTextCancel;
    private CircleImageView mImageLogoBig;
    private LinearLayout mLinearLayout;
    
    @Override
    public int getCellViewLayoutID()
    {
        return R.layout.cell_order;
    }
    
    @Override
    public void bindView()
    {
        mTextCompanyName = (TextView) findViewById(R.id.mTextCompanyName);
        mTextOrderState = (TextView) findViewById(R.id.mTextOrderState);
        mImageLogoBig = (CircleImageView) findViewById(R.id.mImageLogoBig);
        mTextBusiness = (TextView) findViewById(R.id.mTextBusiness);
        mTextTime = (TextView) findViewById(R.id.mTextTime);
        mTextPrice = (TextView) findViewById(R.id.mTextPrice);
        mTextPay = (TextView) findViewById(R.id.mTextPay);
        mTextCancel = (TextView) findViewById(R.id.mTextCancel);
        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
    }
    
    @Override
    public void bindData()
    {
	    // The same statusCode key is read here as an int and further down as a string. Any code
	    // outside 0 to 4 leaves the label text and colour as they were.
	    switch (mDetail.getInt("statusCode"))
	    {
	        case 0:
		        mTextOrderState.setText("待付款");
		        mTextOrderState.setTextColor(0xFFDF5D1D);
	            break;
	        case 1:
		        mTextOrderState.setText("待安排");
		        mTextOrderState.setTextColor(0xFF31B175);
	            break;
	        case 2:
		        mTextOrderState.setText("处理中");
		        mTextOrderState.setTextColor(0xFF31B175);
	            break;
	        case 3:
		        mTextOrderState.setText("已完成");
		        mTextOrderState.setTextColor(0xFF6EB92B);
	            break;
	        case 4:
				// For code 4, type picks the wording: 6 gives cancelled, 17 gives refund
				// succeeded, and anything else gives awaiting refund. All three share the grey
				// colour.
				if (mDetail.getInt("type") ==6) {
					mTextOrderState.setText("已取消");
				} else if (mDetail.getInt("type") == 17) {
					mTextOrderState.setText("退款成功");
				} else {
					mTextOrderState.setText("等待退款");
				}
		        mTextOrderState.setTextColor(0xFFB4B5B5);
	            break;
	        default:
		        break;
	    }
        mTextCompanyName.setText(mDetail.getString("companyName"));
        // Joins business and item with a hyphen, e.g. "A" and "B" show as "A-B".
        mTextBusiness.setText(mDetail.getString("businessName")+"-"+mDetail.getString("itemName"));
        mTextTime.setText(mDetail.getString("createTime"));
        // Divides the stored price by 100 as a double, so 12345 shows "123.45 元" and 100 shows
        // "1.0 元".
        mTextPrice.setText(mDetail.getDouble("price")/100+" 元");
        Glide.with(getContext()).load(mDetail.getString("logoUrl")).centerCrop().crossFade().into(mImageLogoBig);
        // Status 1 hides only the pay button, keeping the cancel button for a refund request; a
        // reused cell shows it again for any other status.
        if(mDetail.getString("statusCode").equals("1"))
        {
            mTextPay.setVisibility(View.GONE);
        } else
        {
            mTextPay.setVisibility(View.VISIBLE);
        }
	    // The action row appears only for codes "0" and "1"; for "3", for example, both buttons
	    // are hidden.
	    if (!mDetail.getString("statusCode").equals("0") && !mDetail.getString("statusCode").equals("1"))
	    {
		    mLinearLayout.setVisibility(View.GONE);
	    } else
	    {
		    mLinearLayout.setVisibility(View.VISIBLE);
	    }
        mTextPay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent =new Intent(getContext(), PayActivity.class);
                // PayActivity receives the entire order record under the key "item".
                intent.putExtra("item",mDetail);
                getContext().startActivity(intent);
            }
        });
        mTextCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final DialogPlus dialogPlus=new DialogPlusManager(getContext()).getConfirmDialogPlus(false);
                dialogPlus.getHolderView().findViewById(R.id.mBtnCancel).setOnClickListener(view -> dialogPlus.dismiss());
                dialogPlus.getHolderView().findViewById(R.id.mBtnConfirm).setOnClickListener(view -> {
	                BusinessDomain businessDomain = new BusinessDomain();
	                // statusCode is read again at click time, so the choice follows the record
	                // this cell holds when confirmed.
	                if (mDetail.getString("statusCode").equals("0"))
	                {	//可以直接取消
		                // Code "0" sends operation "0", a direct cancel. The callback reloads the
		                // whole list rather than editing this cell.
		                businessDomain.loadOperationOnOrderINFO(mDetail.getString("id"), "0", entity -> {
			                getDataView().getDataAdapter().refreshData();
		                });
	                } else
	                {	//退款操作
		                businessDomain.loadOperationOnOrderINFO(mDetail.getString("id"), "1", entity -> {
			                getDataView().getDataAdapter().refreshData();
		                });
	                }
	                // The dialog closes right after the request is sent, without waiting for the
	                // response.
	                dialogPlus.dismiss();
                });
                dialogPlus.show();
            }
        });
    }
}
