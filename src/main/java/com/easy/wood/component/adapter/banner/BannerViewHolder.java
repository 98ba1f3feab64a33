/*
 * Builds one banner page as a centre-cropped ImageView and loads the entity's url into it through
 * WImageLoader.
 */
package com.easy.wood.component.adapter.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.easy.base.widget.banner.holder.MZViewHolder;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.WikiImageEntity;

/**
 * 图鉴详情的轮播图一页
 */
public class BannerViewHolder implements MZViewHolder<WikiImageEntity> {

    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        // createView must run before onBind, which loads into this same ImageView.
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, WikiImageEntity data) {
        WImageLoader.loadImage(context, data.url, mImageView);
    }
}
