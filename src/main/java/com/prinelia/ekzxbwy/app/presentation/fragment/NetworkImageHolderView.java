/*
 * One page of the home banner: a center-cropped ImageView whose image Glide loads from the given
 * address string.
 */
package com.prinelia.ekzxbwy.app.presentation.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinelia.library.widget.cycleview.adapter.CrystalViewHolder;

/**
 * 首页轮播的一页：用 Glide 加载图片地址
 */
public class NetworkImageHolderView implements CrystalViewHolder<String> {

    /**
     * Created in createView, so createView must run before updateUI on the same holder.
     */
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void updateUI(Context context, int position, String data) {
        // The context passed in decides which lifecycle Glide ties the load to.
        Glide.with(context).load(data).centerCrop().crossFade().into(mImageView);
    }
}
