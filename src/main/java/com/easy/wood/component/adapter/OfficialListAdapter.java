/*
 * Lists ArticleEntity items in two layouts chosen by item type, image or text only, which share
 * the same title, short date and category binding. Image rows also show the first image from the
 * comma-separated image field, or hide the image view when that field is empty.
 */
package com.easy.wood.component.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.tools.FixValues;

import java.util.List;

public class OfficialListAdapter extends BaseMultiItemQuickAdapter<ArticleEntity, BaseViewHolder> {

    public OfficialListAdapter(List<ArticleEntity> data) {
        // Layouts are looked up by each entity's item type, so an entity whose type is neither
        // IMG_ONE nor TEXT has no registered layout.
        super(data);
        // item type 2: with image, item type 1: text only
        addItemType(ArticleEntity.IMG_ONE, R.layout.item_official_img);
        addItemType(ArticleEntity.TEXT, R.layout.item_official_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        // Every row except position 0 paints its line view in color_f0; the first row's line is
        // transparent, so no divider appears at the start of the list.
        helper.setBackgroundColor(R.id.line, helper.getAdapterPosition() != 0 ? mContext.getResources().getColor(R.color.color_f0) : mContext.getResources().getColor(R.color.transparent));
        helper.setText(R.id.item_content, item.title);
        try {
            // Characters 5 to 9 give MM-dd from a yyyy-MM-dd string; a null or short date falls
            // back to the full value.
            helper.setText(R.id.item_time, item.pubDate.substring(5, 10));
        } catch (Exception e1) {
            helper.setText(R.id.item_time, item.pubDate);
        }
        if ("0".equalsIgnoreCase(FixValues.fixStr(item.type)))
            helper.setText(R.id.item_type, "会议");
        else if ("1".equalsIgnoreCase(FixValues.fixStr(item.type)))
            helper.setText(R.id.item_type, "活动");
        else
            helper.setText(R.id.item_type, "公告");
        // Only the image layout is checked for item_img, so text rows never touch an image view.
        if (helper.getItemViewType() == ArticleEntity.IMG_ONE) {
            if(TextUtils.isEmpty(item.image)) {
                helper.setGone(R.id.item_img, false);
            } else {
                helper.setGone(R.id.item_img, true);
                ImageView imageView = helper.getView(R.id.item_img);
                try {
                    // For "a.jpg,b.jpg" this loads "a.jpg". A value made only of commas splits
                    // into an empty array and throws, and the catch then loads the raw string.
                    WImageLoader.loadImage(mContext, item.image.split(",")[0], imageView);
                } catch (Exception e){
                    WImageLoader.loadImage(mContext, item.image, imageView);
                }
            }
        }
    }
}
