/*
 * Shows the password-reset form, passes its field values to a ForgetContract.Presenter, and runs a
 * 60-second countdown on the get-code button. Views are bound in onViewCreated, where the two
 * buttons are wired to the presenter's getCode and forget. The presenter reads fields through the
 * provide methods and calls back through showToast, startCountDown or forgetSuccess. The countdown
 * is one Runnable that reposts itself on mHandler and shares the number counter and the code
 * button.
 */
package com.prinelia.ekzxbwy.user.presentation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.user.contract.ForgetContract;

public class ForgetFragment extends EkzBaseFragment implements ForgetContract.View {

    /**
     * Set through setPresenter, and it must be set before either button is clicked, because the
     * click handlers call it with no null check.
     */
    private ForgetContract.Presenter mPresenter;

    private Button mBtnConfirm;
    private EditText mEditUserName;
    private EditText mEditPasswordNew;
    private EditText mEditCode;
    private Button mBtnCode;


    /**
     * Seconds left in the countdown. mRunnable decrements it and resets it to 60 when it reaches
     * 0.
     */
    private int number = 60;

    /**
     * Opaque ARGB color ints: grey for the button text while counting down, red once the button is
     * usable again.
     */
    private static final int COLOR_GREY = 0xff6a6a6a;
    private static final int COLOR_RED = 0xfff36c60;
    private Handler mHandler;


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * every countdown step runs on that thread.
     */
    public ForgetFragment() {
        mHandler = new Handler();
    }

    public static ForgetFragment newInstance() {
        return new ForgetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_forget, container, false);
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fields must be bound before the listeners below dereference mBtnCode and
        // mBtnConfirm.
        initView(view);

        mBtnCode.setOnClickListener(v -> mPresenter.getCode());
        mBtnConfirm.setOnClickListener(v -> mPresenter.forget());
    }

    private void initView(View view) {
        mEditUserName = (EditText) view.findViewById(R.id.mEditUserName);
        mEditPasswordNew = (EditText) view.findViewById(R.id.mEditPasswordNew);
        mEditCode = (EditText) view.findViewById(R.id.mEditCode);

        mBtnCode = (Button) view.findViewById(R.id.mBtnCode);
        mBtnConfirm = (Button) view.findViewById(R.id.mBtnConfirm);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public String provideUserName() {
        return mEditUserName.getText().toString();
    }

    @Override
    public String providePassword() {
        return mEditPasswordNew.getText().toString();
    }

    @Override
    public String provideInviteCode() {
        return mEditCode.getText().toString();
    }

    @Override
    public void forgetSuccess(String msg) {
        toast(msg);
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown post so mRunnable cannot touch the button after the fragment
        // is destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void startCountDown() {
        // The button stays disabled while the countdown runs, so it never starts a second chain.
        mBtnCode.setEnabled(false);
        mHandler.post(mRunnable);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }


    @Override
    public void setPresenter(ForgetContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the first run at time 0 shows 59, and each later run, one second
            // apart, shows one less. The 60th run, about 59 seconds in, reaches 0 and takes the
            // reset branch.
            number--;
            if(number>0){
                String msg = number+getStrings(R.string.txt_get_code);
                mBtnCode.setText(msg);
                mBtnCode.setTextColor(COLOR_GREY);
                mHandler.postDelayed(mRunnable,1000);
            }else{
                mBtnCode.setText(getResources().getString(R.string.txt_get_code));
                mBtnCode.setTextColor(COLOR_RED);
                mBtnCode.setEnabled(true);
                // Resetting here lets the next startCountDown begin again from 59. No new post is
                // made, so the chain ends.
                number = 60;
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };
}
