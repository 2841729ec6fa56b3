/*
 * Shows a paged list of orders and opens a payment or payment-result screen for the tapped order,
 * depending on its status. The view inflates its layout, binds a DataListView that renders rows
 * with OrderCell, and gives the list a loader that asks the presenter for each page. setPresenter
 * must run before the list requests data, because the loader dereferences mPresenter.
 */
package com.prinelia.ekzxbwy.user.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.presentation.PayActivity;
import com.prinelia.ekzxbwy.business.presentation.PayResultActivity;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.user.cell.OrderCell;
import com.prinelia.ekzxbwy.user.contract.OrderContract;
import com.prinelia.library.widget.list.DataListView;

public class OrderFragment extends EkzBaseFragment implements OrderContract.View {
    private OrderContract.Presenter mPresenter;
    private DataListView mListView;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_order_nopay, container, false);
        // Inflating with attachToRoot false leaves the view without a parent, so this removal only
        // acts if one is attached; a view returned from onCreateView must not already have a
        // parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // Each page request goes straight to the presenter with pageAt and pageSize unchanged, so
        // mPresenter must be set by then.
        mListView.setDataLoader((adapter, pageAt, pageSize) -> mPresenter.loadOrderINFO(pageAt, pageSize), true);
    }

    private void initView(View view) {
        mListView = (DataListView) view.findViewById(R.id.mListView);
        mListView.setDataCellClass(OrderCell.class);
        mListView.setOnItemClickListener((parent, itemView, position, id) -> {
            // status 0: unpaid order, 1: paid order
            switch (mListView.getDataItem(position).getInt("status")) {
                // A status other than 0 or 1 matches no case, and the tap does nothing.
                case 0:
                    PayActivity.showClass(mActivity, mListView.getDataItem(position));
                    break;

                case 1:
                    PayResultActivity.showClass(mActivity, mListView.getDataItem(position), true);
                    break;
            }
        });
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public void setPresenter(OrderContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
