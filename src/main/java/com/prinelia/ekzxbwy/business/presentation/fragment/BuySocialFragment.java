/*
 * Drives a form where the user picks a social insurance base, a housing fund base and a start and
 * end month, and keeps a pay-detail summary up to date as these change. The chosen values live in
 * the BusinessOrderBean singleton, while BusinessBaseBean supplies the minimum bases; each
 * checkbox switches its text field between the minimum base and free entry. Text watchers,
 * checkbox listeners and the month dialogs all end by passing a social and a fund figure to
 * PayDetailViewHolder.setDataBase. The presenter must be set through setPresenter before the view
 * is created, because initDate calls processTime on it; the presenter reads the raw field text
 * back through provideSocialNumber and provideFundNumber.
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
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessBaseBean;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.bean.TimeBean;
import com.prinelia.ekzxbwy.business.contract.ProcessBusinessContract;
import com.prinelia.ekzxbwy.business.holder.PayDetailViewHolder;
import com.prinelia.ekzxbwy.business.presentation.AgreementActivity;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.util.CalendarUtil;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.prinelia.library.data.model.DataResult;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;
import java.util.regex.Pattern;

/**
 * View side of ProcessBusinessContract; onViewCreated runs initView and then initDate, and
 * initDate needs both the widgets and the presenter in place.
 */
public class BuySocialFragment extends EkzBaseFragment implements ProcessBusinessContract.View{
    private EditText mEditSocial;
    private TextView mTextStartTime,mTextEndTime,mTextMonthLength;
    protected TextView mTextAgree;
    private CheckBox mCheckSocial,mCheckFund;
    private PayDetailViewHolder mPayDetailViewHolder;
    private ProcessBusinessContract.Presenter mPresenter;
    protected CheckBox mCheckAgreement;
    /**
     * Months chosen in the dialogs; both start at the current month and are passed together to
     * processTime whenever either one changes.
     */
    private TimeBean startTime,endTime;
    private EditText mEditFund;

    public static BuySocialFragment newInstance() {

        BuySocialFragment fragment = new BuySocialFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_bugsocialsecurity, container, false);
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
        initDate();
    }

    private void initView(View view) {
        mEditSocial= (EditText) view.findViewById(R.id.mEditSocial);
        mEditFund= (EditText) view.findViewById(R.id.mEditFund);
        mCheckSocial=(CheckBox) view.findViewById(R.id.mCheckSocial);
        mCheckFund=(CheckBox) view.findViewById(R.id.mCheckFund);
        mCheckAgreement=(CheckBox) view.findViewById(R.id.mCheckAgreement);
        mTextStartTime= (TextView) view.findViewById(R.id.mTextStartTime);
        mTextEndTime= (TextView) view.findViewById(R.id.mTextEndTime);
        mTextMonthLength= (TextView)view.findViewById(R.id.mTextMonthLength);
        mPayDetailViewHolder=new PayDetailViewHolder(view,getActivity());

        mTextAgree = (TextView) view.findViewById(R.id.mTextAgree);
        mTextAgree.setOnClickListener(v -> AgreementActivity.showClass(mActivity, 1));

        view.findViewById(R.id.mLayoutStartTime).setOnClickListener(v -> onClickStartTime());
        view.findViewById(R.id.mLayoutEndTime).setOnClickListener(v -> onClickEndTime());

        // Only records the agreement state in the shared order bean; nothing on this screen reads
        // it back.
        mCheckAgreement.setOnCheckedChangeListener((buttonView,isChecked)->{
            BusinessOrderBean.getInstance().isAgreement=isChecked;
        });

    }

    private void initDate() {



        startTime=new TimeBean();
        endTime=new TimeBean();
        startTime.year= CalendarUtil.getYear();
        startTime.month= CalendarUtil.getMonth();
        endTime.year= CalendarUtil.getYear();
        endTime.month= CalendarUtil.getMonth();

        // A stored base equal to the minimum counts as minimum mode, so the checkbox and a fixed
        // label are restored instead of the number; for example, socialNumber 3000 with incomeMin
        // 3000 shows the label, while 3500 shows "3500".
        if (BusinessOrderBean.getInstance().socialNumber == BusinessBaseBean.getInstance().incomeMin){
            mCheckSocial.setChecked(true);
            mEditSocial.setText("五险按最低基数缴纳");
            mEditSocial.setFocusable(false);
        }else{
            mCheckSocial.setChecked(false);
            mEditSocial.setText(String.valueOf(BusinessOrderBean.getInstance().socialNumber));
            mEditSocial.setFocusable(true);
        }

        if (BusinessOrderBean.getInstance().fundNumber == BusinessBaseBean.getInstance().housingFundAmountMin){
            mCheckFund.setChecked(true);
            mEditFund.setText("公积金按最低基数缴纳");
            mEditFund.setFocusable(false);
        }else{
            mCheckFund.setChecked(false);
            mEditFund.setText(String.valueOf(BusinessOrderBean.getInstance().fundNumber));
            mEditFund.setFocusable(true);
        }



        // These listeners are attached after the initial setChecked calls, so restoring the saved
        // state does not overwrite the stored bases.
        mCheckSocial.setOnCheckedChangeListener((buttonView,isChecked)->{
            if (isChecked){
                BusinessOrderBean.getInstance().socialNumber=BusinessBaseBean.getInstance().incomeMin;
                mEditSocial.setText("五险按最低基数缴纳");
                mEditSocial.setFocusable(false);
                mEditSocial.setFocusableInTouchMode(false);
                // The label is not an integer, so the text watcher ignores it; the summary is
                // therefore refreshed here directly with the minimum just stored.
                mPayDetailViewHolder.setDataBase(BusinessOrderBean.getInstance().socialNumber,BusinessOrderBean.getInstance().fundNumber);
            }else{
                // Unchecking puts back the stored number, which equals the minimum if the box had
                // been checked; this numeric text does reach the watcher and recomputes the
                // summary.
                mEditSocial.setText(String.valueOf(BusinessOrderBean.getInstance().socialNumber));
                mEditSocial.setFocusable(true);
                mEditSocial.setFocusableInTouchMode(true);
            }
        });
        // Mirrors the social checkbox, using the housing fund field and housingFundAmountMin.
        mCheckFund.setOnCheckedChangeListener((buttonView,isChecked)->{
            if (isChecked){
                BusinessOrderBean.getInstance().fundNumber=BusinessBaseBean.getInstance().housingFundAmountMin;
                mEditFund.setText("公积金按最低基数缴纳");
                mEditFund.setFocusable(false);
                mEditFund.setFocusableInTouchMode(false);
                mPayDetailViewHolder.setDataBase(BusinessOrderBean.getInstance().socialNumber,BusinessOrderBean.getInstance().fundNumber);
            }else{
                mEditFund.setText(String.valueOf(BusinessOrderBean.getInstance().fundNumber));
                mEditFund.setFocusable(true);
                mEditFund.setFocusableInTouchMode(true);
            }
        });
        // Both TimeBeans still hold the current year and month here, so this one label serves as
        // both the start and the end text.
        String time=startTime.year+"年"+endTime.month+"月";
        mTextStartTime.setText(time);
        mTextEndTime.setText(time);
        // The month count is read after processTime, so any change that call makes to serviceMonth
        // is shown.
        mPresenter.processTime(startTime,endTime);

        String length="共计"+String.valueOf(BusinessOrderBean.getInstance().serviceMonth)+"月";
        mTextMonthLength.setText(length);

        // Watchers are added only after the initial setText calls, so filling the fields does not
        // trigger them; the summary is computed once explicitly on the next line.
        mEditSocial.addTextChangedListener(textWatcher);
        mEditFund.addTextChangedListener(fundTextWatcher);
        mPayDetailViewHolder.setDataBase(BusinessOrderBean.getInstance().socialNumber,BusinessOrderBean.getInstance().fundNumber);


    }

    /**
     * Recomputes the summary from typed social text without writing it to BusinessOrderBean; the
     * presenter gets the raw text through provideSocialNumber instead.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Empty, partial or label text is ignored. Example: social "5000" with the fund field
            // showing its minimum label gives setDataBase(5000, stored fundNumber); with the fund
            // field "2000" it gives setDataBase(5000, 2000).
            if(s.length()>=1&&isInteger(s.toString())){
                if (mEditFund.getText().toString().isEmpty()||!isInteger(mEditFund.getText().toString())){
                        mPayDetailViewHolder.setDataBase(Long.parseLong(s.toString()), BusinessOrderBean.getInstance().fundNumber);
                }else{
                    mPayDetailViewHolder.setDataBase(Long.parseLong(s.toString()), Long.parseLong(mEditFund.getText().toString()));
                }
            }

        }
    };
    public TextWatcher fundTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Same rule with the roles swapped: a numeric fund entry is paired with the social
            // field if that parses, and otherwise with the stored socialNumber.
            if(s.length()>=1&&isInteger(s.toString())){
                if (mEditSocial.getText().toString().isEmpty()||!isInteger(mEditSocial.getText().toString())){
                        mPayDetailViewHolder.setDataBase(BusinessOrderBean.getInstance().socialNumber,Long.parseLong(s.toString()));

                }else {
                    mPayDetailViewHolder.setDataBase(Long.parseLong(mEditSocial.getText().toString()),Long.parseLong(s.toString()));

                }
            }
        }
    };

    /**
     * Accepts an optional leading sign followed by 1 to 18 digits, e.g. "1200" or "-5", which
     * always parses as a long. The label texts set for minimum mode never match.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]{1,18}$");
        return pattern.matcher(str).matches();
    }


    @Override
    protected void onLoadData() {

    }

    @Override
    public String provideSocialNumber() {
        // Returns the raw text, which may be the minimum-base label rather than a number.
        return mEditSocial.getText().toString();
    }

    @Override
    public String provideFundNumber() {
        return mEditFund.getText().toString();
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void setPresenter(ProcessBusinessContract.Presenter presenter) {
        mPresenter=presenter;
    }

    @Override
    public void processComplete(DataResult result) {

    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the fragment is still attached before calling back into
        // it.
        return isAdded();
    }

    private void onClickStartTime() {

        // Start months come from getSocialMonths; the clicked position indexes straight into this
        // list.
        List<TimeBean> timeBeen = CalendarUtil.getSocialMonths();



        DialogPlus dialogPlus = new DialogPlusManager(getContext()).getTimeDialogPlus(timeBeen, false, (dialog, item, view, position) -> {
            startTime = timeBeen.get(position);
            String time=startTime.year+"年"+startTime.month+"月";
            mTextStartTime.setText(time);
            // processTime always gets both months, with the end month unchanged; the summary
            // afterwards uses the stored bases, not the field text.
            mPresenter.processTime(startTime,endTime);
            String length="共计"+String.valueOf(BusinessOrderBean.getInstance().serviceMonth)+"月";
            mTextMonthLength.setText(length);
            mPayDetailViewHolder.setDataBase(BusinessOrderBean.getInstance().socialNumber,BusinessOrderBean.getInstance().fundNumber);
            dialog.dismiss();
        });
        dialogPlus.show();
    }


    /**
     * Same flow as onClickStartTime, but it replaces endTime and draws its choices from
     * getMonthsEnd.
     */
    private void onClickEndTime() {

        List<TimeBean> timeBeen = CalendarUtil.getMonthsEnd();

        DialogPlus dialogPlus = new DialogPlusManager(getContext()).getTimeDialogPlus(timeBeen, false, (dialog, item, view, position) -> {
            endTime = timeBeen.get(position);
            String time=endTime.year+"年"+endTime.month+"月";
            mTextEndTime.setText(time);
            mPresenter.processTime(startTime,endTime);
            String length="共计"+String.valueOf(BusinessOrderBean.getInstance().serviceMonth)+"月";
            mTextMonthLength.setText(length);
            mPayDetailViewHolder.setDataBase(BusinessOrderBean.getInstance().socialNumber,BusinessOrderBean.getInstance().fundNumber);
            dialog.dismiss();
        });
        dialogPlus.show();
    }
}
