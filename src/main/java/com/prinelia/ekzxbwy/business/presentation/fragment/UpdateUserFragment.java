/*
 * Collects the order's user details (name, household type, education level and agreement consent)
 * and writes each value into the shared BusinessOrderBean singleton as soon as the user changes
 * it. onViewCreated binds the views, wires the listeners and seeds the bean with default household
 * and school choices. The two click handlers open list dialogs whose picked position becomes a
 * 1-based id stored beside the picked text.
 */
package com.prinelia.ekzxbwy.business.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.presentation.AgreementActivity;
import com.prinelia.ekzxbwy.business.presentation.GeneralBusinessActivity;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserFragment extends EkzBaseFragment{
    private EditText mEditUser;
    private TextView mTextHouseHold,mTextSchool,mTextAgree;
    protected CheckBox mCheckAgreement;
    protected LinearLayout mLayoutSchool,mLayoutHousehold;
    /**
     * Ids are list position plus one, so 1 is the first entry of the household list.
     */
    private int houseHoldId = 1;
    /**
     * 6 is the sixth entry of the education list, the same entry written as the default school
     * string in onViewCreated.
     */
    private int schoolId = 6;
    public static UpdateUserFragment newInstance() {
        return new UpdateUserFragment();
    }
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View mRootView = inflater.inflate(R.layout.fragment_update_user, container, false);
        final ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mRootView);
        }
        loadData();
        return mRootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditUser = (EditText)view.findViewById(R.id.mEditUser);
        mTextHouseHold = (TextView)view.findViewById(R.id.mTextHouseHold);
        mTextSchool = (TextView)view.findViewById(R.id.mTextSchool);
        mTextAgree = (TextView)view.findViewById(R.id.mTextAgree);
        mCheckAgreement = (CheckBox)view.findViewById(R.id.mCheckAgreement);
        mLayoutSchool = (LinearLayout)view.findViewById(R.id.mLayoutSchool);
        mLayoutHousehold = (LinearLayout)view.findViewById(R.id.mLayoutHousehold);
        // Opens the agreement screen with argument 2; only the checkbox below records consent in
        // the bean.
        mTextAgree.setOnClickListener((View v) -> AgreementActivity.showClass(mActivity,2));
        mCheckAgreement.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // The bean's agreement flag mirrors the checkbox on every toggle, with no check made
            // here.
            BusinessOrderBean.getInstance().isAgreement = isChecked;
        });
        // The pay number is refreshed only when the host is a GeneralBusinessActivity; other hosts
        // skip this step.
        if (mActivity instanceof GeneralBusinessActivity) {
            ((GeneralBusinessActivity) mActivity).refreshPayNumber();

        }
        mEditUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit the whole current text replaces userName, so clearing the field
                // stores an empty string.
                BusinessOrderBean.getInstance().userName =  s.toString();
            }
        });
        mLayoutSchool.setOnClickListener((View v) -> onClickSchool());
        mLayoutHousehold.setOnClickListener((View v) -> onClickHousehold());
        // Seeds the bean on each view creation, so an order carries household and school values
        // even if no dialog is opened; earlier bean values are overwritten.
        BusinessOrderBean.getInstance().houseId = houseHoldId;
        BusinessOrderBean.getInstance().houseString = "本地城镇户口";
        BusinessOrderBean.getInstance().schoolId = schoolId;
        BusinessOrderBean.getInstance().schoolString = "本科";
    }

    @Override
    protected void onLoadData() {

    }
    private void onClickHousehold(){
        final List<String> aList= new ArrayList<>();
        // The order of this list defines the ids, so reordering entries changes the houseId sent
        // with the order.
        aList.add("本地城镇户口");aList.add("本地农村户口");aList.add("外地城镇户口");aList.add("外地农村户口");
        DialogPlus dialogPlus = new DialogPlusManager(mActivity).getListDialogPlus(aList,false,(DialogPlus dialog, Object item, View view, int position) -> {
            mTextHouseHold.setText(aList.get(position));
            // Tapping the third entry (position 2) gives houseHoldId 3.
            houseHoldId = position + 1;
            BusinessOrderBean.getInstance().houseId = houseHoldId;
            BusinessOrderBean.getInstance().houseString = aList.get(position);
            //要在点击后隐藏
            dialog.dismiss();
        });
        dialogPlus.show();
    }
    private void onClickSchool(){
        final List<String> aList= new ArrayList<>();
        // Nine entries give school ids 1 to 9, with the last entry mapping to 9.
        aList.add("小学");aList.add("初中");aList.add("高中");aList.add("中专");
        aList.add("大专");aList.add("本科");aList.add("硕士");aList.add("博士");aList.add("其他");

        DialogPlus dialogPlus = new DialogPlusManager(mActivity).getListDialogPlus(aList,false,(DialogPlus dialog, Object item, View view, int position) -> {
            mTextSchool.setText(aList.get(position));
            // Tapping the sixth entry (position 5) gives schoolId 6, matching the default.
            schoolId = position + 1;
            BusinessOrderBean.getInstance().schoolId = schoolId;
            BusinessOrderBean.getInstance().schoolString = aList.get(position);
            // The dialog is dismissed by hand after a pick, so it closes once the bean is updated.
            dialog.dismiss();
        });
        dialogPlus.show();

    }
}
