/*
 * Form for the user's company details: company name, contact, phone, address, demand and a
 * company-size choice. Creation arguments supply a task id, title and data item. onViewCreated
 * finds the views, then calls the presenter's start, whose result arrives in getUserComplete to
 * prefill the form. The next button asks the presenter to save, and the presenter reads the form
 * through the provide methods. When addUserComplete arrives with task 0, the fragment requests an
 * order, whose result opens the pay screen and closes this one. Company size is held as an index
 * 0–3 in scaleId, which is copied to a shared order bean when picked.
 */
package com.prinelia.ekzxbwy.user.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.presentation.PayActivity;
import com.prinelia.ekzxbwy.user.contract.UserDetailContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.prinelia.library.base.BaseFragment;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.util.StringUtils;
import com.prinelia.widget.dialog.loadingdialog.LoadingDialog;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class UserDetailFragment extends BaseFragment implements UserDetailContract.View {

    private UserDetailContract.Presenter mPresenter;
    private EditText mEditCompanyName;
    private EditText mEditContactsName;
    private EditText mEditContactsPhone;
    private EditText mEditAddress;
    private EditText mEditDemand;
    private TextView mTextScaleString;
    protected Button mBtnNext;

    private static final String ARGUMENT_TASK_ID = "taskId";
    private static final String ARGUMENT_TITLE = "title";
    private static final String ARGUMENT_DATA_ITEM = "item";

    /**
     * Stays -1 until onCreateView reads the arguments, and only 0 leads on to the order step.
     */
    private int task = -1;
    private String title;
    private DataItem item;
    private LoadingDialog mLoadingDialog;

    /**
     * Index into the four size labels. It is 0 until the user or stored data sets it, so an
     * untouched form reports the first range.
     */
    private int scaleId = 0;

    public static UserDetailFragment newInstance(int taskId, String title, DataItem item) {
        Bundle arg = new Bundle();
        arg.putInt(ARGUMENT_TASK_ID, taskId);
        arg.putParcelable(ARGUMENT_DATA_ITEM, item);
        arg.putString(ARGUMENT_TITLE, title);
        UserDetailFragment fragment = new UserDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_userdetail, container, false);
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mRootView);
        }

        // The arguments are read here, so the fragment must be built through newInstance or given
        // the same keys.
        task = getArguments().getInt(ARGUMENT_TASK_ID);
        title = getArguments().getString(ARGUMENT_TITLE);
        item = getArguments().getParcelable(ARGUMENT_DATA_ITEM);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Runs after initView, so the fields exist when the presenter's load result fills them in.
        mPresenter.start();
    }

    private void initView(View view) {
        //loading dialog
        mLoadingDialog = LoadingDialog.create(mActivity).setStyle(LoadingDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f);

        //查找各个View
        mEditCompanyName = (EditText) view.findViewById(R.id.mEditCompanyName);
        mEditContactsName = (EditText) view.findViewById(R.id.mEditContactsName);
        mEditContactsPhone = (EditText) view.findViewById(R.id.mEditContactsPhone);
        mEditAddress = (EditText) view.findViewById(R.id.mEditAddress);
        mEditDemand = (EditText) view.findViewById(R.id.mEditDemand);
        mTextScaleString = (TextView) view.findViewById(R.id.mTextScaleString);
        mBtnNext = (Button) view.findViewById(R.id.mBtnNext);

        mTextScaleString.setOnClickListener(view1 -> onClickScale());

        mBtnNext.setOnClickListener(v -> {
            mPresenter.updateUserINFO();
        });
    }

    @Override
    public void getUserComplete(DataResult result) {
        // Prefills only when the status is success and totalcount is 0; otherwise the form keeps
        // what was typed. The demand field is never filled here.
        if (result.status == DataStatusCollect.STATUS_SUCCESS && result.totalcount == 0) {
            mEditCompanyName.setText(result.detailinfo.getString("companyName"));
            mEditContactsName.setText(result.detailinfo.getString("contacts"));
            mEditContactsPhone.setText(result.detailinfo.getString("phone"));
            mEditAddress.setText(result.detailinfo.getString("address"));

            // The stored scale is a numeric index: for example "2" shows "100—499人" and sets
            // scaleId to 2. An empty or blank value leaves both the label and scaleId unchanged.
            if (!StringUtils.trim(result.detailinfo.getString("scale")).isEmpty()) {
                mTextScaleString.setText(getScale(Integer.valueOf(result.detailinfo.getString("scale"))));
                scaleId = Integer.valueOf(result.detailinfo.getString("scale"));
            }
        }
    }

    @Override
    public void setPresenter(UserDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public String provideCompanyName() {
        return mEditCompanyName.getText().toString();
    }

    @Override
    public String provideContactsName() {
        return mEditContactsName.getText().toString();
    }

    @Override
    public String provideContactsPhone() {
        return mEditContactsPhone.getText().toString();
    }

    @Override
    public String provideAddress() {
        return mEditAddress.getText().toString();
    }

    @Override
    public String provideDemand() {
        return mEditDemand.getText().toString();
    }

    @Override
    public String provideScaleId() {
        return String.valueOf(scaleId);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showToast(String msg) {
        // Closes the loading dialog first, since messages arrive at the end of a request.
        dismissLoadingView();
        toast(msg);
    }

    @Override
    public void addUserComplete(String msg) {
        // An empty message shows no toast.
        if (!"".equals(msg)) {
            toast(msg);
        }

        if (task == 0) {
            mPresenter.getOrderForm();
        }
    }

    @Override
    public void showLoadingView() {
        // The guards keep a second show or dismiss from acting on a dialog already in that state.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingView() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void processOrderComplete(DataItem orderItem) {
        // Opens the pay screen with the order and finishes this activity, so the form is not left
        // behind it.
        PayActivity.showClass(mActivity, orderItem);
        mActivity.finish();
    }

    private void onClickScale() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so it does not cover the list dialog.
        imm.hideSoftInputFromWindow(mTextScaleString.getWindowToken(), 0);

        // These labels must stay in the same order as in getScale, because the picked position
        // becomes scaleId and is later turned back into a label by index.
        final List<String> scaleList = new ArrayList<String>();
        scaleList.add("1—19人");
        scaleList.add("20—99人");
        scaleList.add("100—499人");
        scaleList.add("500人以上");

        DialogPlus dialogPlus = new DialogPlusManager(mActivity).getListDialogPlus(scaleList, false, (dialog, item, view, position) -> {
            mTextScaleString.setText(scaleList.get(position));
            // Stores the choice both locally, for provideScaleId, and on the shared
            // BusinessOrderBean instance as a string.
            scaleId = position;
            BusinessOrderBean.getInstance().scaleId = String.valueOf(scaleId);
            dialog.dismiss();
        });
        dialogPlus.show();
    }

    private String getScale(int scaleId) {
        String scale = "";
        // Any value outside 0–3 yields an empty label.
        switch (scaleId) {
            case 0:
                scale = "1—19人";
                break;
            case 1:
                scale = "20—99人";
                break;
            case 2:
                scale = "100—499人";
                break;
            case 3:
                scale = "500人以上";
                break;
            default:
                break;
        }
        return scale;
    }
}
