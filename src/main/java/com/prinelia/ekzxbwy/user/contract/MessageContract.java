/*
 * Declares a message-list presenter whose loadMessageINFO returns one page synchronously as a
 * DataResult rather than through a view callback. The view adds nothing to BaseView.
 */
package com.prinelia.ekzxbwy.user.contract;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;
import com.prinelia.library.data.model.DataResult;

public interface MessageContract {
  interface View extends BaseView<Presenter> {
  }

  interface Presenter extends BasePresenter {
    /**
     * 分页加载消息
     *
     * @param page     页数
     * @param pageSize 每页数
     */
    DataResult loadMessageINFO(int page, int pageSize);
  }
}
