/*
 * Binds CollectionEntity records to grid cells whose image height is one third of the usable
 * screen width. The constructor fixes that height once. convert then sizes the image, draws an
 * optional "position/count" badge and, in selection mode, a check mark taken from item.isCheck.
 * Callers set count and canClick and then refresh the list, so that rows rebind with the new
 * values.
 */
package com.easy.wood.component.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.base.util.ScreenUtil;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.CollectionEntity;

import java.util.List;

public class CollectionRecordAdapter extends BaseQuickAdapter<CollectionEntity, BaseViewHolder> {
    /**
     * When true, every cell shows a checked or unchecked image chosen from item.isCheck; when
     * false, the check image is hidden.
     */
    boolean isCanClick = false;

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
    }

    /**
     * Total shown in the index badge; zero hides the badge. width is the image height in pixels,
     * fixed by the constructor.
     */
    int count;
    int width;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public CollectionRecordAdapter(Context context, List<CollectionEntity> data) {
        super(R.layout.item_collection_record_image, data);
        mContext = context;

        // Integer division drops the remainder. For example, if 40 dp converts to 120 px on a 1080
        // px screen, width = (1080 - 120) / 3 = 320 px.
        width = (ScreenUtil.getScreenWidthPix(mContext) - ScreenUtil.dip2px(mContext, 40)) / 3;

    }

    public CollectionRecordAdapter(Context context, List<CollectionEntity> data, int margin) {
        super(R.layout.item_collection_record_image, data);
        mContext = context;

        // Same as above, but the caller chooses how many dp of margin are subtracted before the
        // width is split into three.
        width = (ScreenUtil.getScreenWidthPix(mContext) - ScreenUtil.dip2px(mContext, margin)) / 3;

    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionEntity item) {
        ImageView imageView = helper.getView(R.id.item_grida_image);
        //设置容器宽高
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        imageView.setLayoutParams(lp);

        TextView indexTV = helper.getView(R.id.index);
        if (count == 0) {
            indexTV.setVisibility(View.GONE);
        } else {
            indexTV.setVisibility(View.VISIBLE);
            // Positions are zero-based, so the third row with count 5 shows 3/5.
            indexTV.setText((helper.getAdapterPosition() + 1) + "/" + count);
        }
        // The row at the last counted position is drawn in the main color and all others in white.
        // With count 0 the test compares against -1, which no real position matches.
        if (helper.getAdapterPosition() == count - 1) {
            indexTV.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            indexTV.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        helper.getAdapterPosition();
        try {
            // A string that parses as an int is loaded as a drawable resource id. Any other value,
            // including null, lands in the catch and is passed to the loader as a path or URL.
            int resId = Integer.parseInt(item.image);
            WImageLoader.loadImage(mContext, resId, imageView);
        } catch (Exception e) {
            if (item.image != null && item.image.contains("http")) {
                WImageLoader.loadImage(mContext, item.image, imageView);
            } else {
                WImageLoader.loadImage(mContext, item.image, imageView);
            }
        }

        ImageView cb_all = helper.getView(R.id.cb_all);
        if (isCanClick) {
            cb_all.setVisibility(View.VISIBLE);
            if (item.isCheck) {
                cb_all.setImageResource(R.drawable.bg_reason_checked);
            } else {
                cb_all.setImageResource(R.drawable.bg_reason_unchecked);
            }
        } else {
            cb_all.setVisibility(View.GONE);
        }

    }
}
