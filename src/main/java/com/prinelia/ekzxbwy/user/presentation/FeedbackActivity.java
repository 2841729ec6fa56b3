/*
 * Collects user feedback text and a phone number and hands both to the presenter. The presenter is
 * created in onCreate with this activity as its view and arrives through setPresenter. A text
 * watcher keeps a length counter beside the input, the button forwards the raw strings, and
 * feedBackComplete shows the result and closes the screen.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseActivity;
import com.prinelia.ekzxbwy.user.contract.FeedbackContract;
import com.prinelia.ekzxbwy.user.presenter.FeedbackPresenter;

public class FeedbackActivity extends EkzBaseActivity implements FeedbackContract.View {
  protected EditText mEditViewContent;
  protected TextView mTextPrompt;
  protected EditText mEditTextPhone;
  protected Button mButtonFeedBack;
  private FeedbackContract.Presenter mPresenter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    setTitle(getStrings(R.string.title_feedback));
    // Built before the views are looked up. The click listener depends on setPresenter having
    // filled mPresenter through this construction.
    new FeedbackPresenter(Injection.provideUserDomain(), this);
    mEditViewContent = ((EditText) findViewById(R.id.mEditViewContent));
    mTextPrompt = ((TextView) findViewById(R.id.mTextPrompt));
    mEditTextPhone = ((EditText) findViewById(R.id.mEditTextPhone));
    mButtonFeedBack = ((Button) findViewById(R.id.mButtonFeedBack));
    mEditViewContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Shows the current length against 128. For example, typing 5 characters displays "5/128".
        // This listener only updates the counter and does not limit input.
        mTextPrompt.setText(charSequence.length() + "/128");
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    // The listener is attached only if the layout contains the button.
    if (mButtonFeedBack != null) {
      mButtonFeedBack.setOnClickListener(v -> {
        // Sends the text unchecked, so empty content or phone handling is left to the presenter.
        mPresenter.feedBack(mEditViewContent.getText().toString(),
            mEditTextPhone.getText().toString());
      });
    }
  }

  @Override
  public void feedBackComplete(String msg) {
    toast(msg);
    // Closes the screen right after the toast, so a success never leaves the form open.
    finish();
  }

  @Override
  public void showToast(String msg) {
    toast(msg);
  }

  @Override
  public void setPresenter(FeedbackContract.Presenter presenter) {
    mPresenter = presenter;
  }
}
