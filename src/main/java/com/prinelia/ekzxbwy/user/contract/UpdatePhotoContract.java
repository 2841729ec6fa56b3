/*
 * Declares a three-step avatar update: loading a QiNiu token, uploading the view's Bitmap with
 * updateToQiNiuServer, then calling updateEkzServerUrl. The view learns the final url through
 * processUpdate or receives a message through processUpdateError.
 */
package com.prinelia.ekzxbwy.user.contract;

import android.graphics.Bitmap;

import com.prinelia.library.base.BasePresenter;
import com.prinelia.library.base.BaseView;

public interface UpdatePhotoContract {
  interface View extends BaseView<Presenter> {
    Bitmap provideBitmap();

    void processUpdate(String url);
    void processUpdateError(String msg);
  }

  interface Presenter extends BasePresenter {
    /**
     * 获取七牛token
     */
    void loadQiNiuToken();

    void updateToQiNiuServer();

    void updateEkzServerUrl();

  }
}
