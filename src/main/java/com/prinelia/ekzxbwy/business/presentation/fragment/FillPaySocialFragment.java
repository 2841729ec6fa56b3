/*
 * Body of the social insurance back-payment screen. It inflates its layout, makes the agreement
 * text open the agreement screen, and shows the order details through PayDetailViewHolder once the
 * view exists. The check box writes its state into the shared BusinessOrderBean rather than into
 * this fragment. That listener fires only when the check state changes, so the bean keeps its
 * earlier value until the user taps the box.
 */
package com.prinelia.ekzxbwy.business.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.holder.PayDetailViewHolder;
import com.prinelia.ekzxbwy.business.presentation.AgreementActivity;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;

/**
 * 补缴社保：协议勾选、协议链接和订单明细，用法同 GeneralFragment
 */
public class FillPaySocialFragment extends EkzBaseFragment {

    protected CheckBox mCheckAgreement;

    protected TextView mTextAgree;

    protected PayDetailViewHolder mPayDetailViewHolder;

    public static FillPaySocialFragment newInstance() {
        return new FillPaySocialFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fill_pay_social, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCheckAgreement = (CheckBox) view.findViewById(R.id.mCheckAgreement);
        mTextAgree = (TextView) view.findViewById(R.id.mTextAgree);
        // Every tap on the text opens the agreement screen, whatever the check box state.
        mTextAgree.setOnClickListener(v -> AgreementActivity.showClass(mActivity, 2));

        // 显示订单明细，并刷新宿主的应付金额
        mPayDetailViewHolder = new PayDetailViewHolder(view, getActivity());
        mPayDetailViewHolder.showGeneralOrder();
        // 协议是否同意记在共享的订单里，宿主下单前检查
        mCheckAgreement.setOnCheckedChangeListener((buttonView, isChecked) ->
                BusinessOrderBean.getInstance().isAgreement = isChecked);
    }

    /**
     * Left empty because the shown details come from the shared order, which onViewCreated already
     * displays.
     */
    @Override
    protected void onLoadData() {

    }
}
