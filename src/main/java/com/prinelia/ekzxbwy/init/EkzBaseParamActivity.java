package com.prinelia.ekzxbwy.init;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Description: 带启动参数的Activity基类。onCreate 里先把 intent 的 extras (没有时为空 Bundle)
 * 交给 onInitParams，子类 onCreate 在 super.onCreate 之后即可使用这些字段。
 */
public abstract class EkzBaseParamActivity extends EkzBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        onInitParams(extras != null ? extras : new Bundle());
    }

    /**
     * 读取启动参数
     */
    protected abstract void onInitParams(Bundle bundle);
}
