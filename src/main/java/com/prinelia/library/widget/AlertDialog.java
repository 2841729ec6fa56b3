/*
 * Builds a title-less dialog in code: a white vertical layout holding a centred title and a row of
 * two equal-width buttons, cancel on the left and action on the right. Both buttons start GONE.
 * setCancelButton and setActionButton each set a button's text and listener, make it visible and
 * return the dialog for chaining. setTitle writes into the title view instead of a window title.
 */
package com.prinelia.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框: 标题 + 确定/取消按钮, 视图在代码里构建
 */
public class AlertDialog extends Dialog {
    private TextView mTextTitle;
    private TextView mBtnAction;
    private TextView mBtnCancel;

    public AlertDialog(Context context) {
        super(context);
        // Must come before setContentView, because Dialog does not accept window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));
        mTextTitle = new TextView(context);
        mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextTitle.setTextColor(0xFF333333);
        mTextTitle.setGravity(Gravity.CENTER);
        mTextTitle.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(mTextTitle);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        mBtnCancel = button(buttons, 0xFF757575);
        mBtnAction = button(buttons, 0xFF31B175);
        setContentView(root);
    }

    private TextView button(LinearLayout parent, int color) {
        TextView btn = new TextView(getContext());
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btn.setTextColor(color);
        btn.setPadding(0, dp(12), 0, dp(12));
        btn.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row equally among visible buttons. A GONE button takes
        // no space, so a single visible button fills the whole row.
        parent.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return btn;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16dp at density 2.0 gives 32.5, which is cast to 32.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTextTitle != null) mTextTitle.setText(title);
    }

    public AlertDialog setActionButton(String text, View.OnClickListener listener) {
        mBtnAction.setText(text);
        mBtnAction.setOnClickListener(listener);
        mBtnAction.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setCancelButton(String text, View.OnClickListener listener) {
        mBtnCancel.setText(text);
        mBtnCancel.setOnClickListener(listener);
        mBtnCancel.setVisibility(View.VISIBLE);
        return this;
    }
}
