/*
 * List cell for the customer list: bindView caches three text views from cell_userlist, and
 * bindData writes the real name, the ID card and an enrollment label taken from mDetail.
 */
package com.prinelia.ekzxbwy.user.cell;

import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.library.widget.repeater.DataCell;

/**
 * 文件： UserListCell.java
 * 客户列表历史  Cell
 *
 */


public class UserListCell extends DataCell {

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_userlist;
    }

    private TextView mCellUserName;
    private TextView mCellIdCard;
    private TextView mCellStatus;

    @Override
    public void bindView() {
        mCellUserName = (TextView) findViewById(R.id.mCellUserName);
        mCellIdCard   = (TextView) findViewById(R.id.mCellIdCard);
        mCellStatus   = (TextView) findViewById(R.id.mCellStatus);

    }

    @Override
    public void bindData() {
        mCellUserName.setText(mDetail.getString("realName"));
        mCellIdCard.setText(mDetail.getString("idCard"));
        // Only status 1 shows 已参保 in green; every other value shows 未参保 in grey.
        if (mDetail.getInt("status") == 1) {
            mCellStatus.setText("已参保");
            mCellStatus.setTextColor(0xFF4CAB26);
        } else {
            mCellStatus.setText("未参保");
            mCellStatus.setTextColor(0xFF9E9E9E);
        }
    }
}
