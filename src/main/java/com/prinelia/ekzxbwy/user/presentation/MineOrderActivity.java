/*
 * Hosts an order list for the user's own orders. It reuses an OrderFragment already in the
 * container, for example after the activity is recreated, or adds a new one created with "1". It
 * then wires an OrderPresenter to that fragment on every onCreate.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseActivity;
import com.prinelia.ekzxbwy.order.presentation.fragment.OrderFragment;
import com.prinelia.ekzxbwy.order.presenter.OrderPresenter;
import com.prinelia.ekzxbwy.util.ActivityUtils;

public class MineOrderActivity extends EkzBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        //设置标题
        setTitle(getStrings(R.string.title_mine_order));
        OrderFragment mOrderNoPayFragment = (OrderFragment)
                getSupportFragmentManager().findFragmentById(R.id.mFragmentLayout);
        if (mOrderNoPayFragment == null) {
            mOrderNoPayFragment = OrderFragment.newInstance("1");
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mOrderNoPayFragment,
                    R.id.mFragmentLayout);
        }

        new OrderPresenter(Injection.provideUserDomain(), mOrderNoPayFragment);
    }
}
