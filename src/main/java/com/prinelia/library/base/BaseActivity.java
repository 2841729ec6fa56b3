/*
 * Base activity that registers itself with ActivityManager from creation to destruction and offers
 * short toasts and string lookup. Subclasses supply the loading view.
 */
package com.prinelia.library.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.prinelia.library.manager.ActivityManager;

/**
 * Activity 基类: 提示、字符串资源、加载框, 并向 ActivityManager 登记自己
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marked current on every resume, so returning to a screen makes it current again.
        ActivityManager.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed on destroy, matching the add in onCreate.
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getStrings(int resId) {
        return getString(resId);
    }

    public abstract void showLoadingView();

    public abstract void dismissLoadingView();
}
