/*
 * Shows a user detail page inside a fragment. The type and title come from the launch intent via
 * onInitParams. A UserDetailFragment is created from them only if the container is empty, and a
 * UserDetailPresenter is wired to whichever fragment is present. The header has a fixed title
 * string and a back button.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.ekzxbwy.user.presentation.fragment.UserDetailFragment;
import com.prinelia.ekzxbwy.user.presenter.UserDetailPresenter;
import com.prinelia.ekzxbwy.util.ActivityUtils;
import com.prinelia.ekzxbwy.util.KeyboardUtils;
import com.prinelia.library.data.model.DataItem;

public class UserDetailActivity extends EkzBaseParamActivity {
    /**
     * Filled by onInitParams; type defaults to 0 and title may become null if the intent has no
     * "title" extra.
     */
    public int type = 0;
    public String title = "";
    /**
     * Passed to a newly created fragment; set by the four-argument showClass.
     */
    public DataItem item;
    protected TextView mTextTitle;
    protected ImageView mImageBack;
    protected UserDetailPresenter mPresenter;


    protected UserDetailFragment mUserDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetail);
        initView();
    }

    private void initView() {
        mTextTitle = (TextView) findViewById(R.id.mTextTitleString);
        mImageBack = (ImageView) findViewById(R.id.mImageBack);
        mUserDetailFragment = (UserDetailFragment)
                getSupportFragmentManager().findFragmentById(R.id.mFragmentLayout);
        // An existing fragment, for example one restored after recreation, keeps the arguments it
        // was created with instead of taking the current type and title.
        if (mUserDetailFragment == null) {
            mUserDetailFragment = UserDetailFragment.newInstance(type, title, item);

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mUserDetailFragment,
                    R.id.mFragmentLayout);
        }
        // The title text shown is always this resource, whatever title was passed in.
        mTextTitle.setText(getStrings(R.string.title_company_detail));
        mImageBack.setOnClickListener(view -> {
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            KeyboardUtils.hideSoftInput(this);
            finish();
        });
        mPresenter = new UserDetailPresenter(Injection.provideUserDomain(), mUserDetailFragment);
    }

    public static void showClass(Activity paramsActivity, String title, int type) {
        Intent intent = new Intent(paramsActivity, UserDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        paramsActivity.startActivity(intent);
    }

    public static void showClass(Activity paramsActivity, int type, String title, DataItem item) {
        Intent intent = new Intent(paramsActivity, UserDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("item", item);
        paramsActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        type = bundle.getInt("type");
        title = bundle.getString("title");
        item = bundle.getParcelable("item");
    }
}
