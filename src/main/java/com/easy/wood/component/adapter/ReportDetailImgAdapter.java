/*
 * Shows report detail images. Each CollectionEntity row loads its image field into the single
 * ImageView of item_report_detail_img through WImageLoader.
 */
package com.easy.wood.component.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.CollectionEntity;

import java.util.List;

/**
 * @describe 报告详情图片adapter
 */
public class ReportDetailImgAdapter extends BaseQuickAdapter<CollectionEntity, BaseViewHolder> {

    public ReportDetailImgAdapter(List<CollectionEntity> data) {
        super(R.layout.item_report_detail_img, data);
    }

    /**
     * The image is reloaded on every bind. This replaces whatever picture a recycled holder was
     * showing before.
     */
    @Override
    protected void convert(BaseViewHolder helper, CollectionEntity item) {
        ImageView imageView = helper.getView(R.id.img);
        WImageLoader.loadImage(mContext,item.image,imageView);
    }


}
