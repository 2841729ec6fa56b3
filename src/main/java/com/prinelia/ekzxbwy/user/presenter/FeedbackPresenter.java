/*
 * Validates the feedback text and contact phone supplied by the view, sends them through
 * UserDomain, and reports the server reply back to the view. The constructor registers itself with
 * the view through setPresenter.
 */
package com.prinelia.ekzxbwy.user.presenter;

import com.prinelia.ekzxbwy.domain.UserDomain;
import com.prinelia.ekzxbwy.user.contract.FeedbackContract;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.util.StringUtils;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    private UserDomain userDomain;

    private FeedbackContract.View mView;

    public FeedbackPresenter(UserDomain userDomain, FeedbackContract.View mView) {
        this.userDomain = userDomain;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void feedBack(String content, String phone) {
        // Content shorter than 8 characters is rejected before any request. For example, a
        // 7-character message shows the toast and returns.
        if (content.length() < 8) {
            mView.showToast("文字太少啦。最好写得详细一点");
            return;
        }

        if (!StringUtils.checkMobile(phone)) {
            mView.showToast("要填写正确的联系方式");
            return;
        }

        // Sent as fbInfo and tel. On a success status the server message goes to feedBackComplete;
        // any other status shows the message as a toast.
        DataItem params = new DataItem();
        params.setString("fbInfo", content);
        params.setString("tel", phone);
        userDomain.feedBack(params, new OnHttpCallback() {
            @Override
            public void onSuccess(Object t) {
                DataResult entity = (DataResult) t;
                if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                    mView.feedBackComplete(entity.message);
                } else {
                    mView.showToast(entity.message);
                }
            }
        });


    }

    @Override
    public void start() {

    }
}
