/*
 * Shows a form for changing the account's phone number and forwards it to an
 * UpdatePhoneContract.Presenter, which reads the old phone, new phone, password and code through
 * the provide methods. Views are bound, and the buttons are wired to getCode and update, in
 * onCreateView. A 60-second countdown on the code button runs as one Runnable that reposts itself
 * on mHandler and shares the number counter. On success the fragment clears stored user data and
 * restarts at the login screen.
 */
package com.prinelia.ekzxbwy.user.presentation.fragment;

import android.content.Intent;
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
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.contract.UpdatePhoneContract;
import com.prinelia.ekzxbwy.user.presentation.LoginActivity;
import com.prinelia.library.manager.ActivityManager;

public class UpdatePhoneFragment extends EkzBaseFragment implements UpdatePhoneContract.View {

    /**
     * Set through setPresenter, and it must be set before either button is clicked, because the
     * click handlers call it with no null check.
     */
    private UpdatePhoneContract.Presenter mPresenter;

    /**
     * This field's text is what providePhoneOld returns, and mEditUserNameNew's text is what
     * providePhoneNew returns.
     */
    private EditText mEditUserNameOld;
    private EditText mEditUserNameNew;
    private EditText mEditCode;
    private Button mBtnCode;
    private Button mBtnConfirm;
    private EditText mEditPsd;

    /**
     * Seconds left in the countdown. mRunnable decrements it and resets it to 60 when it reaches
     * 0.
     */
    private int number = 60;

    /**
     * Opaque ARGB color ints: grey while counting down, red once the code button is usable again.
     */
    private static final int COLOR_GREY = 0xff6a6a6a;
    private static final int COLOR_RED = 0xfff36c60;
    private Handler mHandler;

    public UpdatePhoneFragment() {
        mHandler = new Handler();
    }

    public static UpdatePhoneFragment newInstance() {
        return new UpdatePhoneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_update_phone, container, false);
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // Binding runs before the listeners so that mBtnCode and mBtnConfirm are non-null when
        // setOnClickListener is called.
        initView(mRootView);

        mBtnCode.setOnClickListener(v -> mPresenter.getCode());
        mBtnConfirm.setOnClickListener(v -> mPresenter.update());
        return mRootView;
    }

    private void initView(View view) {
        mEditPsd = (EditText) view.findViewById(R.id.mEditPsd);
        mEditUserNameOld = (EditText) view.findViewById(R.id.mEditUserNameOld);
        mEditUserNameNew = (EditText) view.findViewById(R.id.mEditUserNameNew);
        mEditCode = (EditText) view.findViewById(R.id.mEditCode);

        mBtnCode = (Button) view.findViewById(R.id.mBtnCode);
        mBtnConfirm = (Button) view.findViewById(R.id.mBtnConfirm);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public String providePhoneOld() {
        return mEditUserNameOld.getText().toString();
    }

    @Override
    public String providePsd() {
        return mEditPsd.getText().toString();
    }

    @Override
    public String providePhoneNew() {
        return mEditUserNameNew.getText().toString();
    }

    @Override
    public String provideInviteCode() {
        return mEditCode.getText().toString();
    }

    /**
     * Adds a fixed suffix to the message for the toast, then clears saved user info through
     * UserSharePreferences. It then finishes every activity that ActivityManager tracks, starts
     * LoginActivity from mActivity, and finally finishes mActivity itself.
     */
    @Override
    public void updateSuccess(String msg) {
        toast(msg+",请重新登录!");
        UserSharePreferences.clearUserInfo();
        ActivityManager.finishAllActivities();
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivity(intent);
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
    public void setPresenter(UpdatePhoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the first run at time 0 shows 59, and each run one second later
            // shows one less. The 60th run, about 59 seconds in, reaches 0 and takes the reset
            // branch.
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
