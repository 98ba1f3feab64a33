/*
 * Binds plain image strings to grid cells whose image height is one third of the usable screen
 * width, with an optional "position/count" badge. The check image is hidden whatever canClick
 * holds.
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

import java.util.List;

public class CollectionRecordAdapter1 extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Stored and returned by the getter, but convert hides the check image in both cases.
     */
    boolean isCanClick = false;

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
    }

    /**
     * count drives the badge text, and zero hides it. width is the image height in pixels.
     */
    int count;
    int width;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public CollectionRecordAdapter1(Context context, List<String> data) {
        super(R.layout.item_collection_record_image, data);
        mContext = context;

        // For example, a 720 px wide screen where 40 dp is 80 px gives (720 - 80) / 3 = 213 px
        // after integer division.
        width = (ScreenUtil.getScreenWidthPix(mContext) - ScreenUtil.dip2px(mContext, 40)) / 3;

    }

    public CollectionRecordAdapter1(Context context, List<String> data, int margin) {
        super(R.layout.item_collection_record_image, data);
        mContext = context;

        width = (ScreenUtil.getScreenWidthPix(mContext) - ScreenUtil.dip2px(mContext, margin)) / 3;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.item_grida_image);
        //设置容器宽高
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        imageView.setLayoutParams(lp);

        TextView indexTV = helper.getView(R.id.index);
        if (count == 0) {
            indexTV.setVisibility(View.GONE);
        } else {
            indexTV.setVisibility(View.VISIBLE);
            // Example: position 0 with count 4 shows 1/4.
            indexTV.setText((helper.getAdapterPosition() + 1) + "/" + count);
        }
        // Only the row at position count - 1 gets the main color; with count 0 no row matches.
        if (helper.getAdapterPosition() == count - 1) {
            indexTV.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            indexTV.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        helper.getAdapterPosition();
        try {
            // A numeric string is loaded as a resource id. A null item would throw again from the
            // catch block, because contains is called on it there.
            int resId = Integer.parseInt(item);
            WImageLoader.loadImage(mContext, resId, imageView);
        } catch (Exception e) {
            if (item.contains("http")) {
                WImageLoader.loadImage(mContext, item, imageView);
            } else {
                WImageLoader.loadImage(mContext, item, imageView);
            }
        }

        ImageView cb_all = helper.getView(R.id.cb_all);
        if (isCanClick) {
            cb_all.setVisibility(View.GONE);
        } else {
            cb_all.setVisibility(View.GONE);
        }

    }
}
