/*
 * Base activity that colors the status bar and an optional toolbar when content is set, offers
 * title helpers and owns one reusable loading dialog. setContentView is the only place in this
 * class where mToolbar is looked up. Until it runs, the toolbar helpers do nothing.
 */
package com.prinelia.ekzxbwy.init;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.util.KeyboardUtils;
import com.prinelia.ekzxbwy.util.StatusBarManager;
import com.prinelia.library.base.BaseActivity;
import com.prinelia.widget.dialog.loadingdialog.LoadingDialog;

public abstract class EkzBaseActivity extends BaseActivity {

    protected static final int DEFAULT_COLOR = 0xFF31B175;

    protected static final int WHITE_COLOR = 0xFFFFFFFF;


    protected Toolbar mToolbar;


    private LoadingDialog mLoadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        //进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // If the view under mToolbar is not a Toolbar, the cast throws and only the status bar is
        // colored; a missing view leaves mToolbar null, and setToolbarColor skips it.
        try {
            mToolbar = (Toolbar) findViewById(R.id.mToolbar);
            setStatusColor(DEFAULT_COLOR);
            setToolbarColor(DEFAULT_COLOR);
        } catch (Exception e) {
            setStatusColor(DEFAULT_COLOR);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates a fresh StatusBarManager on each call.
     */
    protected void setStatusColor(int color) {
        new StatusBarManager(this).setColor(color);
    }

    protected void setToolbarColor(int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
    }

    /**
     * Besides the text, it colors the title white and sets size 18 on the first child if that
     * child is a TextView. It also makes the toolbar the support action bar and installs a back
     * icon that hides the keyboard and finishes the activity.
     */
    protected void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);

            mToolbar.setTitleTextColor(WHITE_COLOR);
            if (mToolbar.getChildAt(0) instanceof TextView) {
                TextView titleTextView = (TextView) mToolbar.getChildAt(0);
                titleTextView.setTextSize(18);
            }
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.back);
            mToolbar.setNavigationOnClickListener(v -> {
                KeyboardUtils.hideSoftInput(EkzBaseActivity.this);
                finish();
            });
        }
    }

    /**
     * Changes only the text, leaving color, action bar and navigation as they were.
     */
    protected void setTitleText(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void showLoadingView() {
        // Built once and reused on later calls; the user can cancel it.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.create(this)
                    .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setDimAmount(0.5f);
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingView() {
        // Does nothing if the dialog was never created.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


}
