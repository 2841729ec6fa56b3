/*
 * Edits a single profile value, such as the nickname. Callers open it through showClass, which
 * packs a title, a starting value and a type into the intent. onInitParams unpacks them. The
 * update button asks the presenter to update, and the presenter reads the value and type back
 * through provideValue and provideType. On success the activity returns the type as its result
 * code and closes.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.ekzxbwy.user.contract.UpdateMineContract;
import com.prinelia.ekzxbwy.user.presenter.UpdateMinePresenter;

/**
 * 功能描述：基本信息修改的Activity
 */
public class UpdateMineActivity extends EkzBaseParamActivity implements UpdateMineContract.View {
    private UpdateMineContract.Presenter mPresenter;
    protected EditText mEditContent;
    protected Button mBtnUpdate;
    private String title;
    private String value;
    /**
     * Stays 0 when the launching intent has no "type" extra.
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mine);
        // title and value are read after super.onCreate, so they depend on onInitParams having
        // filled them from the intent by then.
        setTitle(title);
        initView();
        new UpdateMinePresenter(Injection.provideUserDomain(), this);
    }

    private void initView() {
        mEditContent = (EditText) findViewById(R.id.mEditContent);
        mBtnUpdate = (Button) findViewById(R.id.mBtnUpdate);
        mEditContent.setText(value);
        // mPresenter is read only when the button is clicked, so setting the presenter after
        // initView still works.
        mBtnUpdate.setOnClickListener(view -> {
            mPresenter.updateInfo();
        });
    }

    /**
     * 描述：修改信息
     */
    public static void showClass(Activity paramsActivity, String title, String value, int type) {
        Intent intent = new Intent(paramsActivity, UpdateMineActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        intent.putExtra("type", type);
        // type is used as the request code too, so a nickname edit (type 1) comes back to the
        // caller with request code 1 and, from processUpdateInfo, result code 1.
        paramsActivity.startActivityForResult(intent, type);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        title = bundle.getString("title", "");
        value = bundle.getString("value", "");
        type = bundle.getInt("type", 0);
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public String provideValue() {
        // Returns the text as edited in mEditContent, which starts as the launch intent's value.
        return mEditContent.getText().toString();
    }

    @Override
    public int provideType() {
        return type;
    }

    @Override
    public void processUpdateInfo() {
        this.setResult(type);
        finish();
    }

    @Override
    public void processUpdateError() {

    }

    @Override
    public void setPresenter(UpdateMineContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
