/*
 * Shows a page-loaded list of orders for the order type passed as the "position" argument, with
 * pull-to-refresh, and opens a details screen when an item is tapped. The fragment is the view
 * side of OrderContract. The presenter set through setPresenter supplies each page synchronously
 * from the list's data loader. After a tapped item's details load, the presenter calls back
 * processOrderDetails. The list is only wired up when a user name or password is stored, so
 * mListView may stay null.
 */
package com.prinelia.ekzxbwy.order.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.order.cell.OrderCell;
import com.prinelia.ekzxbwy.order.contract.OrderContract;
import com.prinelia.ekzxbwy.order.presentation.OrderDetailsActivity;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.list.DataListView;
import com.prinelia.widget.pullrefresh.PtrClassicFrameLayout;
import com.prinelia.widget.pullrefresh.PtrDefaultHandler;
import com.prinelia.widget.pullrefresh.PtrFrameLayout;
import com.prinelia.widget.pullrefresh.PtrHandler;

public class OrderFragment extends EkzBaseFragment implements OrderContract.View {
    private String mPosition;
    private View mRootView;
    private DataListView mListView;
    protected TabLayout mTabLayout;

    private OrderContract.Presenter mPresenter;
    private PtrClassicFrameLayout mPullRefreshLayout;

    /**
     * Stores the order type under "position"; onViewCreated reads it back, so creating the
     * fragment without this factory leaves getArguments null.
     */
    public static OrderFragment newInstance(String position) {
        Bundle arguments = new Bundle();
        arguments.putString("position", position);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_order_nopay, container, false);
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPosition = getArguments().getString("position");
        mTabLayout = (TabLayout) view.findViewById(R.id.mTabLayout);
        // Either stored credential being non-empty is enough; when both are empty the list, its
        // loader and the refresh header are never set up and the presenter is not started.
        if (!"".equals(UserSharePreferences.getUserName()) || !"".equals(UserSharePreferences.getPassword())) {
            initView(view);
            // Each page request hands pageAt, pageSize and the order type straight to the
            // presenter, whose DataResult becomes the page, so mPresenter must already be set by
            // then.
            mListView.setDataLoader((dataAdapter, pageAt, pageSize) ->
                    mPresenter.loadOrderINFO(pageAt, pageSize,mPosition), true);
            if (mPresenter != null)
                mPresenter.start();
        }
    }

    private void initView(View view) {
        mListView = (DataListView) view.findViewById(R.id.mListView);
        mListView.setDataCellClass(OrderCell.class);
        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            // Reads the "id" of the tapped row; the presenter reports back through
            // processOrderDetails only if loading succeeds.
            String mOrderId = mListView.getDataItem(position).getString("id");
            mPresenter.loadOrderDetailsINFO(mOrderId);
        });
        mPullRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.mPullRefreshLayout);
        initRefreshView();


    }

    private void initRefreshView() {
        mPullRefreshLayout.setLastUpdateTimeRelateObject(this);
        mPullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mListView.getDataAdapter().refreshData();
                // Marks the refresh complete right after asking the adapter to reload, so the
                // header closes without waiting for the data.
                mPullRefreshLayout.refreshComplete();
            }
        });
        mPullRefreshLayout.setResistance(1.7f);
        mPullRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPullRefreshLayout.setDurationToClose(200);
        mPullRefreshLayout.setDurationToCloseHeader(1000);
        mPullRefreshLayout.setPullToRefresh(false);
        mPullRefreshLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the list whenever the fragment starts again; the null check covers the case
        // where no credentials were stored and the list was never set up.
        if (mListView != null)
            mListView.getDataAdapter().refreshData();
    }

    @Override
    public void setPresenter(OrderContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    public void processOrderDetails(DataResult result) {
        OrderDetailsActivity.showClass(mActivity, result, mListView);
    }
}
