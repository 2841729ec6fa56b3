/*
 * Shows the registration form, passes its values to a RegisterContract.Presenter, and runs a
 * 60-second countdown on the get-code button. Unlike in the reset screen, views are bound and both
 * buttons are wired to getCode and register inside onCreateView. The presenter reads fields
 * through the provide methods and calls back through showToast, startCountDown and
 * registerSuccess. The countdown is one Runnable that reposts itself on mHandler and shares the
 * number counter and the code button.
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
import com.prinelia.ekzxbwy.user.contract.RegisterContract;

public class RegisterFragment extends EkzBaseFragment implements RegisterContract.View {

    /**
     * Set through setPresenter, and it must be set before either button is clicked, because the
     * click handlers call it with no null check.
     */
    private RegisterContract.Presenter mPresenter;

    private EditText mEditUserName;
    private EditText mEditPassword;
    private EditText mEditCode;
    private Button mBtnCode;
    private Button mBtnConfirm;

    /**
     * The second password entry, compared against mEditPassword only inside providePassword.
     */
    private EditText mEditPasswordConfirm;

    /**
     * Seconds left in the countdown. mRunnable decrements it and resets it to 60 when it reaches
     * 0.
     */
    private int number = 60;

    private static final int COLOR_GREY = 0xff6a6a6a;
    private static final int COLOR_RED = 0xfff36c60;
    private Handler mHandler;

    public RegisterFragment() {
        mHandler = new Handler();
    }

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_register, container, false);
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // Binding runs before the listeners so that mBtnCode and mBtnConfirm are non-null when
        // setOnClickListener is called.
        initView(mRootView);

        mBtnCode.setOnClickListener(v -> mPresenter.getCode());
        mBtnConfirm.setOnClickListener(v -> mPresenter.register());
        return mRootView;
    }

    private void initView(View view) {
        mEditUserName = (EditText) view.findViewById(R.id.mEditUserName);
        mEditPassword = (EditText) view.findViewById(R.id.mEditPassword);
        mEditPasswordConfirm = (EditText) view.findViewById(R.id.mEditPasswordConfirm);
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

    /**
     * Compares the two password fields exactly, including case and whitespace. On a mismatch it
     * shows a toast and returns the string "-1" in place of a password. For example, "abc" and
     * "abd" yield "-1", while "abc" entered twice yields "abc".
     */
    @Override
    public String providePassword() {
        String password = mEditPassword.getText().toString();
        String passwordConfirm = mEditPasswordConfirm.getText().toString();
        if(!passwordConfirm.equals(password)){
            toast("两次密码输入的不一致");
            return "-1";
        }else{
            // Re-reads the field instead of reusing password, which gives the same text.
            return mEditPassword.getText().toString();
        }
    }

    @Override
    public String provideInviteCode() {
        return mEditCode.getText().toString();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }


    @Override
    public void startCountDown() {
        // The button stays disabled while the countdown runs, so it never starts a second chain.
        mBtnCode.setEnabled(false);
        mHandler.post(mRunnable);
    }

    @Override
    public void registerSuccess(String msg) {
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
    public void setPresenter(RegisterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the first run at time 0 shows 59, and each run one second later
            // shows one less. The 60th run, about 59 seconds in, reaches 0, then restores the
            // label, turns the text red and re-enables the button.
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
                number = 60;
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };
}
