/*
 * Screen for changing a password: the fragment hands the typed old password, new password and code
 * to a presenter and shows whatever the presenter reports back. Button taps go straight to the
 * presenter's getCode and update, so setPresenter must have been called before the user can tap.
 * When the presenter calls startCountDown, a Handler-driven Runnable relabels the code button once
 * a second until the count runs out, then re-enables it. onDestroy cancels any pending tick.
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
import com.prinelia.ekzxbwy.user.contract.UpdatePsdContract;

public class UpdatePsdFragment extends EkzBaseFragment implements UpdatePsdContract.View {

    private static final int COLOR_GREY = 0xff6a6a6a;
    private static final int COLOR_RED = 0xfff36c60;

    private EditText mEditPasswordOld;
    private EditText mEditPasswordConfirm;
    private EditText mEditCode;
    private Button mBtnCode;
    private Button mBtnConfirm;

    private UpdatePsdContract.Presenter mPresenter;

    //倒计时
    private int number = 60;
    private Handler mHandler = new Handler();
    /**
     * Each run decrements first, so a fresh count of 60 shows 59 at once, then 58 a second later,
     * and so on. When it reaches 0, the plain label and red color come back, the button is enabled
     * and number is reset to 60 for the next request.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            number--;
            if (number > 0) {
                String msg = number + getStrings(R.string.txt_get_code);
                mBtnCode.setText(msg);
                mBtnCode.setTextColor(COLOR_GREY);
                // Re-posts itself, forming a chain that only the zero branch or onDestroy stops.
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                mBtnCode.setText(getResources().getString(R.string.txt_get_code));
                mBtnCode.setTextColor(COLOR_RED);
                mBtnCode.setEnabled(true);
                number = 60;
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };

    public static UpdatePsdFragment newInstance() {
        return new UpdatePsdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mRootView = inflater.inflate(R.layout.fragment_update_password, container, false);
        // Detaches the view if it has a parent, because the framework adds the returned view to
        // the container itself.
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        mBtnCode.setOnClickListener(v -> mPresenter.getCode());
        mBtnConfirm.setOnClickListener(v -> mPresenter.update());
    }

    private void initView(View view) {
        mEditPasswordOld = (EditText) view.findViewById(R.id.mEditPasswordOld);
        mEditPasswordConfirm = (EditText) view.findViewById(R.id.mEditPasswordConfirm);
        mEditCode = (EditText) view.findViewById(R.id.mEditCode);
        mBtnCode = (Button) view.findViewById(R.id.mBtnCode);
        mBtnConfirm = (Button) view.findViewById(R.id.mBtnConfirm);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public String providePasswordOld() {
        return mEditPasswordOld.getText().toString();
    }

    @Override
    public String providePasswordNew() {
        // Reads the mEditPasswordConfirm field, and that text is what the presenter receives as
        // the new password.
        return mEditPasswordConfirm.getText().toString();
    }

    @Override
    public String provideInviteCode() {
        return mEditCode.getText().toString();
    }

    @Override
    public void updateSuccess(String msg) {
        // Shows the message, then finishes the host activity so the screen closes.
        toast(msg);
        //退出页面
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so the Runnable does not touch mBtnCode after the fragment is gone.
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
        // Lets the presenter check that the fragment is still attached before calling back into
        // it.
        return isAdded();
    }

    @Override
    public void setPresenter(UpdatePsdContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
