// Stand-in for the tag adapter of the unavailable library com.zhy:flowlayout-lib: holds the tag
// data and makes one view per tag for TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

public abstract class TagAdapter<T> {

    private final T[] mTagDatas;

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.length;
    }

    public T getItem(int position) {
        return mTagDatas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
