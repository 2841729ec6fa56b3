/*
 * Presenter for the search screen: the constructor stores a search domain, a user domain and the
 * view, then registers itself with the view through setPresenter. start() asks the user domain for
 * the user list; on success the items go to the view, and on failure the message is shown as a
 * toast. loadSearchINFO reads the user id from the view and hands the search domain's result to
 * the view unchanged. Both callbacks touch the view only while it reports itself active.
 */
package com.prinelia.ekzxbwy.search.presenter;

import com.prinelia.ekzxbwy.domain.SearchDomain;
import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.search.contract.SearchContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;

/**
 * 实现搜索界面的Presenter
 */
public class SearchPresenter implements SearchContract.Presenter {

    private final SearchDomain mDomain;
    private final UserDomain   mUserDomain;
    private final SearchContract.View mView;

    public SearchPresenter(SearchDomain mDomain, UserDomain mUserDomain, SearchContract.View mView) {

        this.mDomain     = mDomain;
        this.mUserDomain = mUserDomain;
        this.mView       = mView;

        // The view holds its presenter as soon as construction ends, so no separate attach call is
        // needed.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        //加载用户姓名
        loadUserListINFO();
    }

    //搜索使用
    @Override
    public void loadSearchINFO() {
        // The view supplies the user id as a long; it is sent to the domain as its decimal string
        // form.
        String userId = String.valueOf(mView.provideUserId());
        //loadSearchINFO(用户ID, 监听接口)
        mDomain.loadSearchINFO(userId, result -> {
            if (mView.isActive()) {
                mView.processSearchINFO(result);
            }
        });
    }


    /**
     * 加载客户姓名
     * 做为搜索加载用户命名
     * */
    private void loadUserListINFO() {

        //loadUserListINFO(监听接口)
        mUserDomain.loadUserListINFO(result -> {
            // A null result or an inactive view drops the callback, so nothing is written to a
            // view that may be gone.
            if (mView.isActive() && result != null) {
               if (result.status == DataStatusCollect.STATUS_SUCCESS) {
                   //获取用户姓名成功,填充数据到控件中
                   mView.processUserListINFO(result.items);
               } else {
                   mView.showToast(result.message);
               }
            }
        });
    }

}
