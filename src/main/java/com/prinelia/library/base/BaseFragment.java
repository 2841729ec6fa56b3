/*
 * Base fragment that keeps the host when it is a BaseActivity. It shows toasts and looks up
 * strings through the application context, and its loadData entry calls the subclass's onLoadData.
 */
package com.prinelia.library.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Fragment 基类: 宿主 Activity、提示、字符串资源 (构造函数中也可用)、加载框与数据加载入口
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        // 先保存宿主, 子类重写的 onAttach(Activity) 由 super 调用时即可使用 mActivity
        if (context instanceof BaseActivity) {
            // Stays null for any host that is not a BaseActivity.
            mActivity = (BaseActivity) context;
        }
        super.onAttach(context);
    }

    public void toast(String msg) {
        // Using the application context keeps toasts and strings working while the fragment is
        // detached, provided BaseApp.onCreate has run.
        Toast.makeText(BaseApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(BaseApp.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public String getStrings(int resId) {
        return BaseApp.getAppContext().getString(resId);
    }

    protected void loadData() {
        onLoadData();
    }

    public abstract void showLoadingView();

    public abstract void dismissLoadingView();

    protected abstract void onLoadData();
}
