/*
 * Callbacks from the pull-to-refresh layout: whether a pull may start, and when a refresh begins.
 */
package com.prinelia.widget.pullrefresh;

import android.view.View;

/**
 * 下拉刷新回调: 能否开始下拉, 以及开始刷新
 */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
