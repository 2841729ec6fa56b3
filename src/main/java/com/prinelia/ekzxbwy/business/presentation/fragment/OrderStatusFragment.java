/*
 * Hosts the order status screen, which is a tab strip of five order-status titles above a
 * container that holds a fresh OrderFragment for the chosen tab. Each swap goes through
 * initFragment, which passes the tab index as a string and pairs the new fragment with a new
 * OrderPresenter. A swap can come from the first load, a tab selection or onRefresh. mPosition
 * carries the selected index from the tab listener to onRefresh, and each refresh ends by
 * notifying a MainActivity host through its listener.
 */
package com.prinelia.ekzxbwy.business.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.interfaces.OnNoticeActivityListener;
import com.prinelia.ekzxbwy.order.presentation.fragment.OrderFragment;
import com.prinelia.ekzxbwy.order.presenter.OrderPresenter;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;

/**
 * @description 经营类 ─ 订单|财务 │ 同类型- 状态订单
 */
public class OrderStatusFragment extends EkzBaseFragment {

    /**
     * Index of the last tab the user picked. It stays 0 until a selection, so onRefresh reloads
     * the first tab by default.
     */
    private int mPosition = 0;
    private int[] mTitles = new int[]{R.string.order_menu_title_1, R.string.order_menu_title_2,
            R.string.order_menu_title_3, R.string.order_menu_title_4, R.string.order_menu_title_5};

    protected TabLayout mTabLayout;
    private OrderFragment mOrderNoPayFragment;

    public static OrderStatusFragment newInstance() {
        return new OrderStatusFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_order_status, container, false);
        // The view is detached from any parent before it is returned, because the fragment manager
        // adds it to the container itself.
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (p != null)
            p.removeView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (TabLayout) view.findViewById(R.id.mTabLayout);
        for (int i = 0; i < mTitles.length; i++)
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[i]));
        // The first tab is loaded only when a stored user name or password exists, and a null
        // value also passes, since "".equals(null) is false. With both empty, the container stays
        // blank until a tab is chosen.
        if (!"".equals(UserSharePreferences.getUserName()) || !"".equals(UserSharePreferences.getPassword()))
            initFragment("0");

        // Registered after the tabs are added, so only later selections reach it. Reselecting the
        // current tab does nothing.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPosition = tab.getPosition();
                initFragment(String.valueOf(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Each call builds a new fragment and a new presenter, replacing the previous fragment rather
     * than reusing it; the presenter is not kept here, only handed the new fragment.
     * commitAllowingStateLoss lets the replace run even after the host saved its state, and in
     * that case the change can be lost when state is restored.
     */
    public void initFragment(String position) {
        // 初始化fragment
        mOrderNoPayFragment = OrderFragment.newInstance(position);
        // 替换显示的fragment
        getChildFragmentManager().beginTransaction().replace(R.id.mFragmentLayout, mOrderNoPayFragment).commitAllowingStateLoss();
        // 创建 Presenter实例
        new OrderPresenter(Injection.provideUserDomain(), mOrderNoPayFragment);
    }

    /**
     * Rebuilds the tab at mPosition under the same credential check as the first load, then
     * signals completion to the activity even when nothing was rebuilt.
     */
    public void onRefresh() {
        if (!"".equals(UserSharePreferences.getUserName()) || !"".equals(UserSharePreferences.getPassword()))
            initFragment(String.valueOf(mPosition));
        if (noticeActivityListener != null)
            noticeActivityListener.onComplete();
    }

    private OnNoticeActivityListener noticeActivityListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainActivity host receives refresh completions. Any other host leaves the
        // listener null, which onRefresh checks before calling it.
        if (activity instanceof MainActivity) {
            noticeActivityListener = (OnNoticeActivityListener) activity;
        } else {
            noticeActivityListener = null;
        }
    }

    @Override
    protected void onLoadData() {

    }
}
