/*
 * Customer list screen, started for a result with a type and a title that onInitParams reads back.
 * onCreate sets up a DataListView of UserListCell rows and then creates UserListPresenter.
 * setPresenter stores the presenter and installs a page loader that delegates to it. Tapping a row
 * either returns the item to the caller and finishes, or, when type is
 * UserFragment.TYPE_FROM_USER, opens the detail screen instead.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.ekzxbwy.user.cell.UserListCell;
import com.prinelia.ekzxbwy.user.contract.UserListContract;
import com.prinelia.ekzxbwy.user.presentation.fragment.UserFragment;
import com.prinelia.ekzxbwy.user.presenter.UserListPresenter;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.widget.list.DataListView;

/**
 * 客户列表
 *
 * */

public class UserListActivity extends EkzBaseParamActivity implements UserListContract.View {

    public static final int REQUEST_FROM_BUSINESS = 1005;
    public static final int REQUEST_FROM_USER = 1006;
    /**
     * This is the result code sent back with the picked item, so callers receive 1100 rather than
     * RESULT_OK.
     */
    private static final int RESULT = 1100;

    protected LinearLayout mLayoutNull;
    protected DataListView mListView;
    /**
     * Holds -1 until onInitParams reads the extras; its value decides whether a tap returns the
     * item or opens the detail screen.
     */
    protected int     type      = -1;
    protected String  title;
    protected UserListContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userlist);
        setTitle(getStrings(R.string.title_userlist_info));

        mListView   = (DataListView) findViewById(R.id.mListView);
        mLayoutNull = (LinearLayout) findViewById(R.id.mLayoutNull);
        // If the list is absent from the layout, no cell class or click handler is set.
        if (mListView != null) {
            mListView.setDataCellClass(UserListCell.class);
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                DataItem item = mListView.getDataItem(position);

                //返回item
                if (type != UserFragment.TYPE_FROM_USER) {
                    Intent intent = new Intent();
                    intent.putExtra("item", item);
                    setResult(RESULT, intent);
                    finish();
                } else {
                    UserDetailActivity.showClass(this, type, title, item);
                }
            });

        }
        // Created after the list is configured, because setPresenter writes the loader into
        // mListView.
        new UserListPresenter(Injection.provideUserDomain(), this);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // Without these extras, type stays -1 and title becomes empty.
        type  = bundle.getInt("type", -1);
        title = bundle.getString("title", "");
    }

    /**
     * 打开客户列表界面
     *
     * @param paramsActivity 需要预留当前界面
     */
    public static void showClass(Activity paramsActivity, int type, String title, int requestCode) {

        // Puts the same two extras that onInitParams reads back.
        Intent intent = new Intent(paramsActivity, UserListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);

        paramsActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开客户列表界面
     * @param fragment 需要预留当前界面
     */
    public static void showClass(Fragment fragment, int type, String title, int requestCode) {

        Intent intent = new Intent(fragment.getContext(), UserListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);

        // Starting from the fragment routes the result to the fragment's onActivityResult rather
        // than to its host activity.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(UserListContract.Presenter presenter) {

        mPresenter = presenter;
        // Each page request from the list goes to the presenter with the list's own page index and
        // size, and the presenter's DataResult is returned directly.
        mListView.setDataLoader((adapter, pageAt, pageSize) -> {
            return mPresenter.loadUserListINFO(pageAt, pageSize);
        }, true);
    }
}
