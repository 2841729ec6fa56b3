/*
 * Base for one DataListView row. createCellView inflates the subclass layout, stores the cell as
 * the view's tag so the adapter can reuse it, and calls bindView once. bindDetail then stores each
 * row's DataItem and calls bindData. findViewById and getContext depend on createCellView having
 * run first.
 */
package com.prinelia.library.widget.repeater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.widget.list.DataListView;

/**
 * DataListView 的一行: 子类给出布局, bindView 找一次控件, bindData 每次绑定时填数据
 */
public abstract class DataCell {
    protected DataItem mDetail;
    private View mCellView;
    private DataListView mDataView;

    public abstract int getCellViewLayoutID();

    public abstract void bindView();

    public abstract void bindData();

    /**
     * 加载布局并把自己放进行视图的 tag, 供复用
     */
    public View createCellView(DataListView dataView, ViewGroup parent) {
        mDataView = dataView;
        // Inflating against the parent without attaching it gives the row layout params from the
        // parent while leaving attachment to the list.
        mCellView = LayoutInflater.from(dataView.getContext()).inflate(getCellViewLayoutID(), parent, false);
        mCellView.setTag(this);
        bindView();
        return mCellView;
    }

    public void bindDetail(DataItem detail) {
        mDetail = detail;
        bindData();
    }

    public View findViewById(int id) {
        return mCellView.findViewById(id);
    }

    public Context getContext() {
        return mDataView.getContext();
    }

    public DataListView getDataView() {
        return mDataView;
    }
}
