/*
 * Loads an image from a URL into an ImageView with Glide, center-cropped, with a cross-fade.
 */
package com.prinelia.ekzxbwy.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinelia.library.base.BaseApp;

/**
 * 类描述：显示头像
 */

public class ViewDisplay {
    /**
     * 显示头像
     *
     * @param mImageView mImageView
     * @param url        url
     */
    public static void displayImageView(ImageView mImageView, String url)
    {
        // Uses the application context, so the request is tied to the app's lifetime rather than
        // to the screen that shows the view.
        Glide.with(BaseApp.getAppContext())
                .load(url)
                .centerCrop()
                .crossFade()
                .into(mImageView);
    }
}
