/*
 * Forwards both loading-dialog calls to the activity held in mActivity, so the fragment shows no
 * dialog of its own.
 */
package com.prinelia.ekzxbwy.init;

import com.prinelia.library.base.BaseFragment;

/**
 * Description: fragment基类,提供加载/取消加载框操作
 */
public abstract class EkzBaseFragment extends BaseFragment {

    @Override
    public void showLoadingView() {
        mActivity.showLoadingView();
    }

    @Override
    public void dismissLoadingView() {
        mActivity.dismissLoadingView();
    }

}
