/*
 * One carousel page: createView builds its view, then updateUI fills it with the item at its
 * position.
 */
package com.prinelia.library.widget.cycleview.adapter;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页: 先创建视图, 再按数据刷新
 */
public interface CrystalViewHolder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
