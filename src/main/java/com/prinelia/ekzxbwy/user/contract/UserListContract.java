/*
 * Declares user-list loading in two forms. The no-argument loadUserListINFO delivers its result
 * asynchronously to SearchView.loadUserListComplete. The paged overload returns a DataResult
 * directly to its caller.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataResult;

public interface UserListContract {
  interface View extends BaseView<Presenter> {
  }

  /**
   * Bound to the same Presenter type as View, so either view can own the presenter.
   */
  interface SearchView extends BaseView<Presenter> {
    void showToast(String msg);
    void loadUserListComplete(DataResult dataResult);
  }

  interface Presenter extends BasePresenter {
    /**
     * 搜索加载用户列表
     */
    void loadUserListINFO();

    /**
     * 分页匹配客户
     *
     * @param page     页
     * @param pageSize 页大小
     * @return DataResult
     */
    DataResult loadUserListINFO(int page, int pageSize);
  }
}
