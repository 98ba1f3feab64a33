/*
 * Binds each ArticleEntity to an item_official row showing its title, a shortened publish date and
 * a category label picked from type.
 */
package com.easy.wood.component.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.tools.FixValues;

import java.util.List;

public class OfficialAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    public OfficialAdapter(List<ArticleEntity> data) {
        super(R.layout.item_official, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        helper.setText(R.id.item_content, item.title);
        try {
            // substring(5, 10) keeps characters 5 to 9, the MM-dd part of a yyyy-MM-dd string; a
            // null or shorter pubDate throws, and the catch shows the value unchanged.
            helper.setText(R.id.item_time, item.pubDate.substring(5, 10));
        } catch (Exception e1) {
            helper.setText(R.id.item_time, item.pubDate);
        }
        // Types "0" and "1" map to two fixed labels; every other value, after FixValues.fixStr,
        // gets the third label.
        if ("0".equalsIgnoreCase(FixValues.fixStr(item.type)))
            helper.setText(R.id.item_type, "会议");
        else if ("1".equalsIgnoreCase(FixValues.fixStr(item.type)))
            helper.setText(R.id.item_type, "活动");
        else
            helper.setText(R.id.item_type, "公告");
    }
}
