/*
 * An ExpandableListView with a setAdapter overload that takes the wrapping adapter. Because it
 * overloads rather than overrides, a call made with a plain ExpandableListAdapter type still goes
 * to the base method.
 */
package com.prinelia.widget.expandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可展开列表, 使用 WrapperExpandableListAdapter 包装的适配器
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

    public FloatingGroupExpandableListView(Context context) {
        super(context);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(WrapperExpandableListAdapter adapter) {
        super.setAdapter(adapter);
    }
}
