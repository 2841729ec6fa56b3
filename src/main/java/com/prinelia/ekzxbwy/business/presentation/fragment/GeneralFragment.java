/*
 * Shows an order screen with the city held in the shared BusinessOrderBean, a payment detail
 * section filled by PayDetailViewHolder, and an agreement checkbox. Toggling the checkbox writes
 * the agreement flag back into the same singleton. Tapping the agreement text opens
 * AgreementActivity. The fragment loads nothing itself, because onLoadData is empty.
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

public class GeneralFragment extends EkzBaseFragment {


    protected TextView mTextCity;


    protected CheckBox  mCheckAgreement;

    protected TextView  mTextAgree;

    protected PayDetailViewHolder mPayDetailViewHolder;


    public static GeneralFragment newInstance() {
        return new GeneralFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_medical, container, false);
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // This runs before the view is returned, while the widget fields bound in onViewCreated
        // are still null.
        loadData();
        return mRootView;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextCity = (TextView) view.findViewById(R.id.mTextCity);
        mCheckAgreement = (CheckBox) view.findViewById(R.id.mCheckAgreement);
        mTextAgree = (TextView) view.findViewById(R.id.mTextAgree);
        mTextAgree.setOnClickListener(view1 -> AgreementActivity.showClass(mActivity,2));

        // The holder gets the whole root view and the activity, then fills in the general order
        // details.
        mPayDetailViewHolder = new PayDetailViewHolder(view, getActivity());
        mPayDetailViewHolder.showGeneralOrder();
        // Shows whatever city name the singleton holds. A null name leaves the TextView empty.
        mTextCity.setText(BusinessOrderBean.getInstance().cityName);
        // isAgreement changes only when the user toggles the box. The box's starting state is not
        // read from the singleton.
        mCheckAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            BusinessOrderBean.getInstance().isAgreement = isChecked;
        });
    }


    @Override
    protected void onLoadData() {

    }




}
