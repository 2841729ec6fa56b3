/*
 * Holds a ToolsDomain and the main screen's view, and registers itself as that view's presenter
 * when constructed.
 */
package com.prinelia.ekzxbwy.app.presenter;

import com.prinelia.ekzxbwy.app.contract.MainContract;
import com.prinelia.ekzxbwy.domain.ToolsDomain;

/**
 * 主页 Activity 逻辑控制
 */
public class MainPresenter implements MainContract.Presenter {

    protected ToolsDomain mToolsDomain;

    protected MainContract.View mView;

    public MainPresenter(ToolsDomain toolsDomain, MainContract.View view) {

        mToolsDomain = toolsDomain;    // 获取 Domain 层
        mView = view;              // 获取View
        // Registering in the constructor gives the view its presenter as soon as the object is
        // built.
        mView.setPresenter(this);  // 设置 View 的 Presenter
    }

    @Override
    public void start() {
    }

    @Override
    public void loadMessageIndicator() {
    }

    @Override
    public void loadToolsView() {
    }

    @Override
    public void loadTipsView() {
    }

}
