/*
 * A modal spinner: a platform Dialog with no title whose only content is a ProgressBar. Each
 * setter returns the same object for chaining, and show and dismiss check isShowing first, so a
 * repeated call does nothing.
 */
package com.prinelia.widget.dialog.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * 加载中对话框: 模态的转圈进度条
 */
public class LoadingDialog {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog mDialog;
    private final ProgressBar mProgressBar;

    private LoadingDialog(Context context) {
        mDialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because the window
        // refuses feature requests once content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressBar = new ProgressBar(context);
        mDialog.setContentView(mProgressBar);
        // A transparent window background removes the dialog frame, so only the spinner is drawn.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * Any value other than SPIN_INDETERMINATE, null included, puts the bar in determinate mode.
     */
    public LoadingDialog setStyle(Style style) {
        // 目前只有一种样式: 不确定进度的转圈
        mProgressBar.setIndeterminate(style == Style.SPIN_INDETERMINATE);
        return this;
    }

    public LoadingDialog setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    public LoadingDialog setDimAmount(float dimAmount) {
        Window window = mDialog.getWindow();
        // The dim amount only takes effect with FLAG_DIM_BEHIND set. It runs from 0 (no dimming)
        // to 1 (fully dark).
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
        return this;
    }

    public LoadingDialog show() {
        if (!mDialog.isShowing()) mDialog.show();
        return this;
    }

    public void dismiss() {
        if (mDialog.isShowing()) mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
